/*
 * Declares one custom permission name as a compile-time constant for code references.
 */
package com.xm.cn.ddz.mi;

public final class Manifest {
  public static final class permission {
    public static final String MIPUSH_RECEIVE = "com.xm.cn.qmddz.mi.permission.MIPUSH_RECEIVE";
  }
}
