/*
 * Holds a numeric database id and a name in public fields with getters and setters. The
 * no-argument constructor leaves dbId at 0 and name null.
 */
package app.bean;

public class BaseBean2 {
    public int dbId;
    public String name;

    public BaseBean2() {
    }

    public BaseBean2(int dbId, String name) {
        this.dbId = dbId;
        this.name = name;
    }

    public int getDbId() {
        return dbId;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "BaseBean [dbId=" + dbId + ", name=" + name + "]";
    }

    public void setDbId(int dbId) {
        this.dbId = dbId;
    }

    public void setName(String name) {
        this.name = name;
    }
}
