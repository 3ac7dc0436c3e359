// Stand-in for the measurement interpreter's command groups: each group lists and evaluates its commands
package com.google.android.gms.internal.measurement;

import static com.google.android.gms.internal.measurement.i0_2.*;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class u_2 extends w_2 {
    static final i0_2[][] GROUPS = {
            {ADD, SUBTRACT, MULTIPLY, DIVIDE, MODULUS, NEGATE}, // 0 arithmetic
            {AND, OR, NOT},                                      // 1 logic
            {EQUALS, NOT_EQUALS, LESS_THAN, LESS_THAN_EQUALS, GREATER_THAN, GREATER_THAN_EQUALS}, // 2 compare
            {VAR, GET, SET},                                     // 3 variables
            {IF, TERNARY, BLOCK},                                // 4 control
            {CONCAT, LENGTH},                                    // 5 strings
            {},                                                  // 6 fallback: handles nothing
            {TYPEOF, IS_NULL}};                                  // 7 types
    static Map<String, u_2> byName;

    public final int group;

    public u_2(int group) {
        this.group = group;
        a.addAll(Arrays.asList(GROUPS[group]));
    }

    // A value: Double, String, Boolean or null.
    public static final class V implements p_2 {
        public final Object v;

        public V(Object v) {
            this.v = v;
        }
    }

    // Nested calls are evaluated through the group that lists their name.
    static p_2 eval(p_2 node, t.d_2 scope) {
        if (!(node instanceof s_2)) return node;
        synchronized (u_2.class) {
            if (byName == null) {
                byName = new HashMap<>();
                for (int g = 0; g < GROUPS.length; g++) for (i0_2 c : GROUPS[g]) byName.put(c.toString(), new u_2(g));
            }
        }
        s_2 call = (s_2) node;
        u_2 handler = byName.containsKey(call.b) ? byName.get(call.b) : new u_2(6);
        return handler.b(call.b, scope, call.n);
    }

    static Object val(p_2 node, t.d_2 scope) {
        p_2 r = eval(node, scope);
        return r instanceof V ? ((V) r).v : r;
    }

    static double num(Object o) {
        if (o instanceof Double) return (Double) o;
        if (o instanceof Boolean) return (Boolean) o ? 1 : 0;
        if (o instanceof String) {
            try {
                return Double.parseDouble((String) o);
            } catch (NumberFormatException e) {
                return Double.NaN;
            }
        }
        return o == null ? 0 : Double.NaN;
    }

    static boolean truthy(Object o) {
        if (o instanceof Boolean) return (Boolean) o;
        if (o instanceof Double) return (Double) o != 0 && !((Double) o).isNaN();
        if (o instanceof String) return !((String) o).isEmpty();
        return o != null;
    }

    @Override
    public p_2 b(String name, t.d_2 scope, List<p_2> args) {
        i0_2 cmd;
        try {
            cmd = i0_2.valueOf(name);
        } catch (IllegalArgumentException e) {
            cmd = null;
        }
        if (cmd == null || !a.contains(cmd)) throw new IllegalArgumentException("Command not supported: " + name);
        Object x = args.isEmpty() || cmd == IF || cmd == TERNARY || cmd == BLOCK || cmd == AND || cmd == OR ? null : val(args.get(0), scope);
        switch (cmd) {
            case ADD: {
                Object y = val(args.get(1), scope);
                return new V(x instanceof String || y instanceof String ? String.valueOf(x) + y : num(x) + num(y));
            }
            case SUBTRACT: return new V(num(x) - num(val(args.get(1), scope)));
            case MULTIPLY: return new V(num(x) * num(val(args.get(1), scope)));
            case DIVIDE: return new V(num(x) / num(val(args.get(1), scope)));
            case MODULUS: return new V(num(x) % num(val(args.get(1), scope)));
            case NEGATE: return new V(-num(x));
            case AND: return new V(truthy(val(args.get(0), scope)) && truthy(val(args.get(1), scope)));
            case OR: return new V(truthy(val(args.get(0), scope)) || truthy(val(args.get(1), scope)));
            case NOT: return new V(!truthy(x));
            case EQUALS: return new V(Objects.equals(x, val(args.get(1), scope)));
            case NOT_EQUALS: return new V(!Objects.equals(x, val(args.get(1), scope)));
            case LESS_THAN: return new V(num(x) < num(val(args.get(1), scope)));
            case LESS_THAN_EQUALS: return new V(num(x) <= num(val(args.get(1), scope)));
            case GREATER_THAN: return new V(num(x) > num(val(args.get(1), scope)));
            case GREATER_THAN_EQUALS: return new V(num(x) >= num(val(args.get(1), scope)));
            case VAR: {
                p_2 value = args.size() > 1 ? eval(args.get(1), scope) : new V(null);
                scope.values.put(String.valueOf(x), value);
                return value;
            }
            case GET: return scope.get(String.valueOf(x));
            case SET: {
                p_2 value = eval(args.get(1), scope);
                for (t.d_2 s = scope; s != null; s = s.parent) {
                    if (s.values.containsKey(String.valueOf(x))) {
                        s.values.put(String.valueOf(x), value);
                        return value;
                    }
                }
                throw new IllegalArgumentException(x + " is not defined");
            }
            case IF:
            case TERNARY: {
                if (truthy(val(args.get(0), scope))) return eval(args.get(1), scope);
                return args.size() > 2 ? eval(args.get(2), scope) : new V(null);
            }
            case BLOCK: {
                p_2 last = new V(null);
                t.d_2 inner = new t.d_2(scope);
                for (p_2 arg : args) last = eval(arg, inner);
                return last;
            }
            case CONCAT: {
                StringBuilder sb = new StringBuilder();
                for (p_2 arg : args) sb.append(val(arg, scope));
                return new V(sb.toString());
            }
            case LENGTH: return new V((double) String.valueOf(x).length());
            case TYPEOF:
                return new V(x == null ? "null" : x instanceof Double ? "number" : x instanceof Boolean ? "boolean" : x instanceof String ? "string" : "object");
            default: return new V(x == null);
        }
    }
}
