/*
 * Two public int fields for the update reply, both 0 until they are set.
 */
package com.fast.charge.pro.bean;

/**
 * The update server's reply: ret is 200 when it knows the package, msg its latest versionCode.
 */
public class VersionBean {
    public int ret;
    public int msg;
}
