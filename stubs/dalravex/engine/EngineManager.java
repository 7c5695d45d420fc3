// Stand-in for the OCR vendor's ID-card recognition kernel (native code, not served). It reads no
// pictures: what it reads is the text printed on the card's face, as the camera stand-in
// (idcard.CameraManager) shows it, and it picks the fields out by their printed labels.
package dalravex.engine;

import android.content.Context;

import dalravex.exocrengine.EXIDCardResult;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EngineManager {

    private static final EngineManager INSTANCE = new EngineManager();

    private boolean loaded;

    public static EngineManager getInstance() {
        return INSTANCE;
    }

    public boolean initEngine(Context context) {
        loaded = true;
        return true;
    }

    public void finishEngine() {
        loaded = false;
    }

    /**
     * Reads the front of an ID card (姓名, 性别, 民族, 出生, 住址, 公民身份号码); null while the
     * kernel is not loaded, or when the face shows no name or no 18-character number.
     */
    public EXIDCardResult recognize(String face) {
        if (!loaded || face == null) {
            return null;
        }
        EXIDCardResult result = new EXIDCardResult();
        result.name = field(face, "姓名\\s*(\\S+)");
        result.sex = field(face, "性别\\s*(\\S+)");
        result.nation = field(face, "民族\\s*(\\S+)");
        result.birth = field(face, "出生\\s*(\\S+)");
        String address = field(face, "住址\\s*([\\s\\S]+?)\\s*(?:公民身份号码|$)");
        // 住址 wraps over several printed lines
        result.address = address == null ? null : address.replaceAll("\\s", "");
        result.cardnum = field(face, "公民身份号码\\s*(\\d{17}[\\dX])");
        return result.name == null || result.cardnum == null ? null : result;
    }

    private static String field(String face, String regex) {
        Matcher m = Pattern.compile(regex).matcher(face);
        return m.find() ? m.group(1) : null;
    }
}
