/*
 * Declares an empty view class with no members or behaviour.
 */
package com.brivirex.xi_ha_xue_che.teacher.view;

public class CircleImageView {
}
