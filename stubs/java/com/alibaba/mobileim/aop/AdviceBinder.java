/*
 * Stand-in for the Alibaba OpenIM SDK advice registry (com.alibaba.mobileim.aop.AdviceBinder); not the real
 * library. Keeps the advice class bound to each pointcut; the stand-in UI creates it through its
 * (Pointcut) constructor when it needs it.
 */
package com.alibaba.mobileim.aop;

import java.util.EnumMap;
import java.util.Map;

public class AdviceBinder {
    private static final Map<PointCutEnum, Class<?>> BINDINGS = new EnumMap<>(PointCutEnum.class);

    public static synchronized void bindAdvice(PointCutEnum pointCut, Class<?> adviceClass) {
        BINDINGS.put(pointCut, adviceClass);
    }

    /** The advice bound to pointCut, made for pointcut, or null if none is bound. */
    @SuppressWarnings("unchecked")
    public static synchronized <T> T getAdvice(PointCutEnum pointCut, Pointcut pointcut) {
        Class<?> adviceClass = BINDINGS.get(pointCut);
        if (adviceClass == null) {
            return null;
        }
        try {
            return (T) adviceClass.getConstructor(Pointcut.class).newInstance(pointcut);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
