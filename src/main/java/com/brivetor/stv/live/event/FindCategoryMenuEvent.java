package com.brivetor.stv.live.event;

import java.io.Serializable;

/**
 * 打开菜单时跳到分类
 */
public class FindCategoryMenuEvent implements Serializable {

}
