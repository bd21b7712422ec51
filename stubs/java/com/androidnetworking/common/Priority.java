/*
 * Stand-in for Fast Android Networking's request priority; every request here runs at once, so
 * it is accepted and not used.
 */
package com.androidnetworking.common;

public enum Priority {
    /**
     * Only HIGH exists here, while the library's enum also has LOW, MEDIUM and IMMEDIATE.
     */
    HIGH
}
