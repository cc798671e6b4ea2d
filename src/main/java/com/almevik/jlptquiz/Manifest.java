/*
 * Exposes one custom permission name as a compile-time string constant.
 */
package com.almevik.jlptquiz;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.almevik.jlptquiz.permission.C2D_MESSAGE";
    }
}
