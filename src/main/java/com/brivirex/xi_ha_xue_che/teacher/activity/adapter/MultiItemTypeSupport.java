/*
 * Maps each item and its position to a row layout and view type.
 */
package com.brivirex.xi_ha_xue_che.teacher.activity.adapter;

/**
 * 实体类与ITEM布局的映射关系
 * 
 */
public interface MultiItemTypeSupport<T> {
	int getLayoutId(int position, T t);
	int getViewTypeCount();
	int getItemViewType(int postion, T t);

}
