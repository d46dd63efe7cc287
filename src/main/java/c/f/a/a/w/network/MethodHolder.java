/*
 * Value holder that pairs a reflected Method with its owning class and a name string, all set in
 * the constructor and read through getters.
 */
package c.f.a.a.w.network;

import java.lang.reflect.Method;

/**
 *
 * 简介：方法包裹类
 */
public class MethodHolder {
    //所在方法的类
    public Class<?> ownerClass;
    //方法
    public Method method;
    public String name;

    public MethodHolder(Class<?> ownerClass,String name,Method method) {
        this.ownerClass = ownerClass;
        this.name = name;
        this.method = method;
    }

    public Method getMethod() {
        return method;
    }

    public String getName() {
        return name;
    }

    public Class<?> getOwnerClass() {
        return ownerClass;
    }
}
