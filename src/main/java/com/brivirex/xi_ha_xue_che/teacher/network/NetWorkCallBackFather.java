/*
 * Empty generic base class that only carries the type parameter for NetWorkCallBack.
 */
package com.brivirex.xi_ha_xue_che.teacher.network;

public class NetWorkCallBackFather<T> {
}
