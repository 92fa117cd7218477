/*
 * Static helpers for text and views. They read trimmed text from text widgets and test it for
 * emptiness, phone format and display length. They also set tints, icons, input filters and
 * password visibility, read a JSON file, and shorten counts into k or w units. Several methods
 * read text through getText, so how it handles each object type decides what they see.
 */
package com.dorrivex.baseproject.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BaseTextUtil {
	/**
	 * 判断字段是否为空
	 */
	public static boolean isEmpty(Object object) {
		// Null counts as empty; otherwise the text from getText is checked, so a TextView holding
		// only spaces counts as empty because getText trims it.
		if (object == null) {
			return true;
		}
		return TextUtils.isEmpty(getText(object));
	}

	/**
	 * 获取控件文本
	 */
	public static String getText(Object object) {
		String text = null;

		if (object == null) {
			text = null;
		} else {
			// The checks run in order and a later match overwrites text: an EditText is also a
			// TextView and a String is also a CharSequence, so the last match wins, and other
			// types give null.
			if (object instanceof TextView) {
				TextView tv = (TextView) object;
				text = tv.getText().toString().trim();
			}

			if (object instanceof EditText) {
				EditText et = (EditText) object;
				text = et.getText().toString().trim();
			}

			if (object instanceof String) {
				text = (String) object;
			}

			if (object instanceof CharSequence) {
				text = object.toString();
			}
		}
		return text;
	}

	/**
	 * 判断两个EditText是否相等
	 */
	public static boolean equals(EditText edit1, EditText edit2) {
		if (edit1 == null || edit2 == null)
			return false;

		// Both texts are trimmed, so " a" and "a " compare equal.
		return getText(edit1).equals(getText(edit2));
	}

	/**
	 * 验证手机号码
	 */
	public static boolean isPhoneNumber(String number) {
		// Accepts exactly 11 digits starting with 1.
		Pattern p = Pattern.compile("^1[0-9]{10}$");
		Matcher m = p.matcher(number);
		return m.matches();
	}

	private static String get2FString(Object f) {
		return f == null ? null : String.format("%.2f", f);
	}

	/**
	 * 设置图标颜色
	 */
	public static void setTintColor(Context context, View view, int color) {
		// color is a color resource id resolved through the context; for a TextView each non-null
		// compound drawable is tinted with SRC_IN, which keeps the drawable's shape and replaces
		// its color.
		if (view instanceof ImageView) {
			((ImageView) view).setColorFilter(context.getResources().getColor(color));
		} else if (view instanceof TextView) {
			for (Drawable d : ((TextView) view).getCompoundDrawables()) {
				if (d != null) {
					d.setColorFilter(new PorterDuffColorFilter(context.getResources().getColor(color), PorterDuff.Mode.SRC_IN));
				}
			}
		}
	}

	/**
	 * 给TextView设置图标
	 */
	public static void setIcon(Context context, TextView tv, int resId) {
		// Same as setIconLeft: resId goes on the left and the other sides are cleared.
		tv.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
	}

	/**
	 * 给TextView设置图标，左侧
	 */
	public static void setIconLeft(TextView tv, int resId) {
		tv.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
	}

	/**
	 * 给TextView设置图标，右侧
	 */
	public static void setIconRight(TextView tv, int resId) {
		tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
	}

	/**
	 * 获取屏幕宽度
	 *
	 * @param context
	 * @return
	 */
	public static float getScreenWidth(Context context) {
		// context must be an Activity or the cast throws; the width is in pixels.
		Display defaultDisplay = ((Activity) context).getWindowManager()
				.getDefaultDisplay();
		Point point = new Point();
		defaultDisplay.getSize(point);
		return point.x;
	}



    /**
     * 本地文件拿到成json串
     *
     * @param filePath
     * @return
     */
    public static String getJsonFromFile(String filePath) {
        String ret = null;
        try {
            FileInputStream stream = new FileInputStream(new File(filePath));

            FileChannel fc = stream.getChannel();
            // Maps the whole file read-only and decodes it with the platform default charset; any
            // failure is printed and null is returned.
            MappedByteBuffer bb = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());
            ret = Charset.defaultCharset().decode(bb).toString();
            BaseLog.i("json str=>" + ret);
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
            ret = null;
        }
        return ret;
    }

    /**
     * 获得EditText文本长度，非ASCII字符按2计算
     */
    public static int getEditTextLenght(EditText editText){
        return calculateLength(getText(editText));
    }


    /**
     * 计算文本长度，非ASCII字符按2计算
     */
    public static int calculateLength(String text) {
        if (text == null) {
            return 0;
        }
        char[] ch = text.toCharArray();
        int length = 0;
        for (int i = 0; i < ch.length; i++) {
            // Any char at 0x80 or above counts 2 and ASCII counts 1; e.g. "ab中" gives 4.
            if ((ch[i] >= 0x2E80 && ch[i] <= 0xFE4F)
                    || (ch[i] >= 0xA13F && ch[i] <= 0xAA40) || ch[i] >= 0x80) { // 中文字符范围

                length = length + 2;
            } else {
                length++;
            }
        }
        Log.d("TextChanged", "varlength = " + length);
        return length;
    }
    /**
     * @desc 设置edite文本最大长度
     */
    public static void setEditTextMaxLenght(EditText editText , int maxLenght) {
        // Replaces any filters already on the EditText with this one length limit, counted in
        // chars rather than the weighted length from calculateLength.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLenght)});
    }

    /**
     * 设置EditText filter只输入数字和字母
     */
    public static void setEditeTextFilter(EditText editText) {
        String digits = "1234567890qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM";
        // Only the listed ASCII letters and digits can be typed.
        DigitsKeyListener listener = DigitsKeyListener.getInstance(digits);
        editText.setKeyListener(listener);
    }

    /**
     * 显示播放量
     */
    public static String countCoverUinit(int count) {
        String countText;
        String doubleUinit;

        DecimalFormat mDecimalFormat = null;
        String unit = "";
        // Below 1000 the number shows as is. From 1000 to 9999, grouping by three gives e.g.
        // "1,234" and then "1.2k". From 10000 to 99999, grouping by four gives "1,2345" and
        // "1.2w". The digit after the point is cut off, not rounded.
        if(count < 1000 ){
            countText = count + "";
        }else if(count>=1000 && count < 10000){
            mDecimalFormat = new DecimalFormat("#,###");
            unit = "k";
            String[] sArray = mDecimalFormat.format(Double.parseDouble(count+"")).split(",");
            doubleUinit = sArray[0]+"."+sArray[1].substring(0,1);
            countText = doubleUinit + unit;
        }else if(count >= 10000 && count < 100000){
            mDecimalFormat = new DecimalFormat("#,####");
            unit = "w";
            String[] mArray = mDecimalFormat.format(Double.parseDouble(count+"")).split(",");
            doubleUinit = mArray[0]+"."+mArray[1].substring(0,1);
            countText = doubleUinit+unit;
        }else{
            mDecimalFormat = new DecimalFormat("##,####");
            unit = "w";
            String[] mArray = mDecimalFormat.format(Double.parseDouble(count+"")).split(",");
            // Every group but the last is whole wan, e.g. 123456789 gives "12345.6w".
            doubleUinit = count / 10000 + "." + mArray[mArray.length - 1].substring(0, 1);
            countText = doubleUinit+unit;
        }
        return countText;
    }
    public static void setPasswordVisible(TextView pwd , boolean isVisible){
        if(isVisible) {
            // The visible-password variation shows the characters as plain text, while the
            // password variation masks them.
            pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else{
            pwd.setInputType(InputType.TYPE_CLASS_TEXT| InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }
}
