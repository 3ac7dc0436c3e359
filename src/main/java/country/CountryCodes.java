/*
 * Translates a country index into the numeric code used to choose a host.
 */
package country;

/**
 * Maps AutologinWebViewActivity.getCountryIndex() to the code its host switch reads.
 */
public final class CountryCodes {

    public static int codeFor(int countryIndex) {
        // 1 cs keeps the host, 2 sk, 3 pl, 4 and 5 the international host; unknown keeps it.
        switch (countryIndex) {
            case 2: return 1;
            case 3: return 2;
            case 4: return 3;
            case 5: return 4;
            // Index 1 and every unknown index fall here, e.g. 3 gives 2, while 1 and 9 both give
            // 0.
            default: return 0;
        }
    }
}
