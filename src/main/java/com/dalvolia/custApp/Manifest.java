/*
 * Holds the custom permission name used for push messages as a constant.
 */
package com.dalvolia.custApp;

/** 定义权限 **/
public final class Manifest {
    public static final class permission{
        public static final String JPUSH_MESSAGE="com.dalvolia.custApp.permission.JPUSH_MESSAGE";
    }
}
