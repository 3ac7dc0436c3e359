/*
 * Maps an UploadTask state number to a switch case index. For example, state 3 gives 2, and a
 * state such as 7 falls through to 0.
 */
package enums;

/**
 * Switch map of UploadTask states: the case a state is replayed with to a new listener.
 */
public final class EnumOrdinals {

    public static int ordinal(int state) {
        switch (state) {
            case 2: return 1; // PROGRESS
            case 3: return 2; // COMPLETE
            case 4: return 3; // ERROR
            default: return 0; // PENDING or unknown: nothing to replay
        }
    }
}
