package com.brivirex.xi_ha_xue_che.teacher.network;

/**
 * 网络请求结果的类型上界，NetWorkCallBack的泛型参数
 */
public class BaseResult {
}
