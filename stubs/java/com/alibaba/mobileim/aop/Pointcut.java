/*
 * Stand-in for the Alibaba OpenIM SDK pointcut type (com.alibaba.mobileim.aop.Pointcut); not the real library.
 * Implemented by the stand-in UI parts an advice customises; handed to the advice's constructor.
 */
package com.alibaba.mobileim.aop;

public interface Pointcut {
}
