/*
 * Holds the C2D_MESSAGE permission name as a constant string.
 */
package com.like.superlike;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.like.superlike.permission.C2D_MESSAGE";
    }
}
