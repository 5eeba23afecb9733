/*
 * Static checks for mobile numbers, email addresses and letter-digit names, plus an 18-character
 * ID card check that also verifies the birth date and the check character. Every method returns
 * false on null.
 */
package velbelix.jshx.com.velbelix.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 表单校验：手机号、身份证号、邮箱、账号密码
 */
public class ValidatorUtil {
    /**
     * 大陆手机号：1 开头，第二位 3-9，共 11 位
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    /**
     * 只由字母和数字组成
     */
    private static final Pattern NAME = Pattern.compile("^[A-Za-z0-9]+$");
    /**
     * Format only: 17 digits, then a digit or X/x. The date and check character are tested in
     * validIdCard.
     */
    private static final Pattern ID_CARD = Pattern.compile("^\\d{17}[\\dXx]$");
    // 身份证前 17 位的加权因子与校验码
    private static final int[] ID_WEIGHT = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] ID_CHECK = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public static boolean validMobileNumber(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    public static boolean validEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    public static boolean validName(String name) {
        return name != null && NAME.matcher(name).matches();
    }

    /**
     * 18 位身份证号：出生日期有效，最后一位与前 17 位算出的校验码相符（X 不分大小写）
     */
    public static boolean validIdCard(String idCard) {
        if (idCard == null || !ID_CARD.matcher(idCard).matches()) {
            return false;
        }
        // 第 7-14 位为出生日期
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Non-lenient, so a month 13 or a day 32 fails parsing instead of rolling over into the
        // next month.
        format.setLenient(false);
        try {
            Date birthday = format.parse(idCard.substring(6, 14));
            // Birth dates later than now are rejected.
            if (birthday.after(new Date())) {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        // The regex guarantees the first 17 characters are digits, so charAt - '0' gives 0 to 9.
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * ID_WEIGHT[i];
        }
        // sum % 11 picks the expected character; for example, a sum of 100 gives index 1.
        // toUpperCase lets a lowercase x match.
        return Character.toUpperCase(idCard.charAt(17)) == ID_CHECK[sum % 11];
    }
}
