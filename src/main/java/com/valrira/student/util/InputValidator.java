/*
 * Regex checks for sign-up and profile input: account, phone, email, nickname, password, real
 * name, region, street address and verification code. Each check method shows a short Toast with
 * the reason when input fails and returns false; each is method returns the result without any
 * message. getInstance creates one shared instance on first use and returns it afterwards.
 * Patterns are compiled afresh on every call.
 */
package com.valrira.student.util;

import android.content.Context;
import android.widget.Toast;

import com.valrira.student.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputValidator {
    /**
     * Stays null until the first getInstance call sets it.
     */
    public static InputValidator instance;

    /**
     * 获取唯一实例
     */
    public static InputValidator getInstance() {
        if(instance == null) {
            instance = new InputValidator();
        }
        return instance;
    }
    /**
     * 检查账号
     */
    public Boolean checkAccount(String account, Context context) {
        Pattern phone = Pattern.compile("^1[\\d]{10}$");
        Pattern email = Pattern.compile("^[a-zA-Z0-9_-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$");
        Matcher phoneMatcher = phone.matcher(account);
        Matcher emailMatcher = email.matcher(account);
        if(phoneMatcher.matches() || emailMatcher.matches()) {
            return true;
        } else {
            Toast.makeText(context,"请输入正确账号",Toast.LENGTH_SHORT).show();
            return false;
        }
    }
    /**
     * 判断是否为账号
     */
    public Boolean isAccount(String account) {
        // Same two patterns as checkAccount, without the Toast.
        Pattern phone = Pattern.compile("^1[\\d]{10}$");
        Pattern email = Pattern.compile("^[a-zA-Z0-9_-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$");
        Matcher phoneMatcher = phone.matcher(account);
        Matcher emailMatcher = email.matcher(account);
        if(phoneMatcher.matches() || emailMatcher.matches()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 检查邮箱
     */
    public Boolean checkEmail(String email, Context context) {
        // Same email pattern as checkAccount, so dots are allowed only after the @.
        String regex = "^[a-zA-Z0-9_-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(email);
        if (matcher.matches()) {
            return true;
        } else {
            Toast.makeText(context, "邮箱格式不正确", Toast.LENGTH_SHORT).show();
            return false;
        }
    }


    /**
     * 检查昵称
     */
    public Boolean checkNickname(String nickname, Context context) {
        // Allows CJK ideographs from U+4E00 to U+9FA5, ASCII letters, digits and underscore.
        String regex = "^[\\u4e00-\\u9fa5a-zA-Z0-9_]+$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(nickname);
        // length counts UTF-16 units, so 4 to 12 characters pass and "abc" fails on length alone.
        if (matcher.matches() && nickname.length() > 3 && nickname.length() < 13) {
            return true;
        } else {
            Toast.makeText(context, "昵称由4-12个字符组成，支持中文、英文和数字,下划线", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * 检查密码
     */
    public Boolean checkPassword(String password, Context context) {
        // Six to twenty ASCII letters or digits, in any mix.
        String regex = "^[A-Za-z0-9]{6,20}$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(password);
        if (matcher.matches()) {
            return true;
        } else {
            // The message picks the first reason in this order: a space, too short, too long, then
            // a disallowed character; "ab!" reports being too short rather than the "!".
            if (password.contains(" ")) {
                Toast.makeText(context, "密码不能包含空格", Toast.LENGTH_SHORT).show();
            } else if(password.length()<6) {
                Toast.makeText(context, "密码长度不能小于6位",Toast.LENGTH_SHORT).show();
            } else if(password.length()>20) {
                Toast.makeText(context, "密码长度不能大于20位",Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "密码必须由数字，字母其中一种或多种组成",Toast.LENGTH_SHORT).show();
            }
            return false;
        }
    }


    /**
     * 判断是否为用户名
     */
    public Boolean isUsername(String username) {
        // Without the UNICODE_CHARACTER_CLASS flag, \w means ASCII letters, digits and underscore;
        // 6 to 18 of them pass.
        String regex = "^[\\w]{6,18}$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(username);
        return matcher.matches() ? true : false;
    }

    /**
     * 判断是否为密码格式
     */
    public Boolean isPasswordFormat(String password) {
        // Same rule as checkPassword, without messages.
        String regex = "^[A-Za-z0-9]{6,20}$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(password);
        return matcher.matches() ? true : false;
    }

    /**
     * 判断密码是否匹配，pattern为正则表达式
     */
    public Boolean checkPasswordMatch(String pattern,String password,Context context) {
        // pattern is compiled as a regular expression and must match all of password; a first
        // password of only letters and digits, as checkPassword requires, therefore compares as
        // plain equality.
        Pattern regex = Pattern.compile(pattern);
        Matcher matcher = regex.matcher(password);
        if(matcher.matches()) {
            return true;
        } else {
            Toast.makeText(context,"两次密码输入不一致",Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * 检查手机号
     */
    public Boolean checkPhone(String phonenumber, Context context) {
        // Blank input gets its own message; otherwise the same 11-digit rule applies to the
        // untrimmed text, so surrounding spaces fail the format.
        if (phonenumber == null || phonenumber.trim().length() == 0) {
            Toast.makeText(context, "手机号不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        Pattern pattern = Pattern.compile("^1[\\d]{10}$");
        Matcher matcher = pattern.matcher(phonenumber);
        if (matcher.matches()) {
            return true;
        } else {
            Toast.makeText(context, "手机号格式不正确", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    public Boolean isPhoneNumber(String string) {
        // Same 11-digit rule as checkPhone, without a message.
        String pattern = "^1[\\d]{10}$";
        Pattern regex = Pattern.compile(pattern);
        Matcher matcher = regex.matcher(string);
        return matcher.matches() ? true : false;
    }

    /**
     * 检查姓名
     */
    public Boolean checkName(String name, Context context) {
        if (name == null || name.trim().length() == 0) {
            Toast.makeText(context, "姓名不能空", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Two to five CJK ideographs only, so letters, digits, spaces or a middle dot all fail.
        String regex = "^[\\u4e00-\\u9fa5]{2,5}$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(name);
        if (matcher.matches()) {
            return true;
        } else {
            Toast.makeText(context, "姓名格式不正确，请输入2-5个中文", Toast.LENGTH_SHORT).show();
            return false;
        }
    }



    /**
     * 检查所在地区
     */
    public boolean checkRegionSelected(String place, Context context) {
        // The hint text from resources still being shown counts as no region selected.
        if (place.equals(context.getString(R.string.address_place_hint))) {
            Toast.makeText(context, "请选择所在地区", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }



    /**
     * 检查街道地址
     */
    public Boolean checkStreetAddress(String streetAddress, Context context) {
        if (streetAddress == null || streetAddress.length() == 0) {
            Toast.makeText(context, "街道地址不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        // One or more non-whitespace characters, so an address containing any space, tab or
        // newline fails.
        String regex = "^[^\\s]+$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(streetAddress);
        if (matcher.matches()) {
            return true;
        } else {
            Toast.makeText(context, "街道地址填写错误", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * 检查验证码
     */
    public Boolean checkVerificationCode(String verificationCode, Context context) {
        // Exactly six ASCII digits.
        String regex = "^\\d{6}$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(verificationCode);
        if (matcher.matches()) {
            return true;
        } else {
            Toast.makeText(context, "验证码格式不正确", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    public Boolean isVerificationCode(String verificationCode) {
        // Same six-digit rule as checkVerificationCode, without a message.
        String regex = "^\\d{6}$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(verificationCode);
        return matcher.matches() ? true : false;
    }
}
