// Stand-in for the measurement interpreter's command names (toString = the name)
package com.google.android.gms.internal.measurement;

public enum i0_2 {
    ADD, SUBTRACT, MULTIPLY, DIVIDE, MODULUS, NEGATE,
    AND, OR, NOT,
    EQUALS, NOT_EQUALS, LESS_THAN, LESS_THAN_EQUALS, GREATER_THAN, GREATER_THAN_EQUALS,
    VAR, GET, SET,
    IF, TERNARY, BLOCK,
    CONCAT, LENGTH,
    TYPEOF, IS_NULL
}
