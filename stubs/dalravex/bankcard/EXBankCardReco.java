// Stand-in for the OCR vendor's bank-card recognition kernel (native code, not served). It reads no
// pictures: it reads the number embossed on the card the capture screen stand-in shows
// (CardRecoActivity.holdCard), and it has neither a version nor a table of banks.
package dalravex.bankcard;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class EXBankCardReco {

    private static final Pattern NUMBER = Pattern.compile("\\d[\\d ]{11,}\\d");

    /** No kernel version to give: the caller keeps "". */
    static int nativeGetVersion(byte[] buf) {
        return -1;
    }

    /** No table of banks: the result stays zeros. */
    static int nativeQueryBankInfo(byte[] card, int cardLen, byte[] result, int resultLen) {
        return -1;
    }

    /** The card number (13 to 19 digits, printed in groups), or null when none is readable. */
    static String readNumber(String face) {
        Matcher m = NUMBER.matcher(face);
        while (m.find()) {
            String digits = m.group().replace(" ", "");
            if (digits.length() <= 19) {
                return digits;
            }
        }
        return null;
    }
}
