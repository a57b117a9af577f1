/*
 * Edit text that regroups a typed phone number into 3-4-4 digit groups by rebuilding its spaces
 * after an edit. Each constructor attaches one PhoneTextWatcher, whose fields carry state across
 * the three callbacks of a single edit. beforeTextChanged records the old length and space count,
 * and onTextChanged copies the new text and decides whether to format. afterTextChanged strips and
 * re-inserts the spaces, replaces the text and moves the cursor. The isFormatting flag stops the
 * callbacks triggered by that setText from formatting a second time.
 */
package com.mivomex.common.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * @Description 手机号码输入框
 * 按照xxx xxxx xxxx显示(3,4,4)格式输入手机号
 *
 */
public class MobileEditText extends AppCompatEditText {

    public MobileEditText(Context context) {
        super(context);
        AppMethodBeat.i(40216);
        addTextChangedListener(new PhoneTextWatcher());
        AppMethodBeat.o(40216);
    }

    public MobileEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(40218);
        addTextChangedListener(new PhoneTextWatcher());
        AppMethodBeat.o(40218);
    }

    public MobileEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(40221);
        addTextChangedListener(new PhoneTextWatcher());
        AppMethodBeat.o(40221);
    }

    /**
     * 格式化手机号文本
     */
    class PhoneTextWatcher implements TextWatcher {
        int beforeLength, afterLength;//改变之前的长度、改变之后的长度
        boolean isFormatting; //是否正在格式化中
        int selectionPosition;// 当前光标位置
        private final StringBuffer buffer;//要输出的字符序列
        private char[] chars;
        /**
         * Number of spaces in the text before the edit; afterTextChanged compares it with the
         * spaces it re-inserts to decide how far to shift the cursor.
         */
        int spaceCount;

        PhoneTextWatcher() {
            AppMethodBeat.i(40171);
            beforeLength = 0;
            afterLength = 0;
            isFormatting = false;
            selectionPosition = 0;
            buffer = new StringBuffer();
            spaceCount = 0;
            AppMethodBeat.o(40171);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            AppMethodBeat.i(40179);
            //文本改变之前执行
            beforeLength = s.length();
            // Clearing here keeps the append in onTextChanged from stacking onto the previous
            // edit's text.
            if (buffer.length() > 0) {
                buffer.delete(0, buffer.length());
            }
            spaceCount = 0;
            for (int i = 0; i < s.length(); i++) {
                if (s.charAt(i) == ' ') {
                    spaceCount++;
                }
            }
            AppMethodBeat.o(40179);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            AppMethodBeat.i(40186);
            //文本改变的时候执行
            afterLength = s.length();
            buffer.append(s.toString());

            // Typing a fourth digit after 138 formats, while replacing a selected character with
            // one character keeps the length and does not. For the nested call caused by setText,
            // isFormatting is already true, so the else branch clears it and the nested
            // afterTextChanged skips formatting.
            if (afterLength != beforeLength && (afterLength > 3) && !isFormatting) {
                //文本长度发生改变，长度大于3，并且当前没有在格式化
                isFormatting = true;
                // Fires each time formatting starts, with the text as typed, before its spaces are
                // rebuilt.
                if (inputCompleteListener != null){
                    inputCompleteListener.onInputComplete(s);
                }
            } else {
                isFormatting = false;
            }
            AppMethodBeat.o(40186);
        }

        @Override
        public void afterTextChanged(Editable s) {
            AppMethodBeat.i(40208);
            //文本改变之后执行
            if (isFormatting) {
                //格式化手机号码
                // 保存当前的游标的位置
                selectionPosition = MobileEditText.this.getSelectionEnd();
                //去掉所有空格,所有空格都被删除
                int index = 0;
                while (index < buffer.length()) {
                    if (buffer.charAt(index) == ' ') {
                        //空格就删除这个字符
                        buffer.deleteCharAt(index);
                        continue;
                    }
                    index++;
                }
                // 在3、8、13位置插入空格
                int count = 0;
                // i indexes the growing buffer: 13812345678 becomes 138 12345678 at i = 3, then
                // 138 1234 5678 at i = 8; i = 13 is reached only with at least twelve digits.
                for (int i = 0; i < buffer.length(); i++) {
                    if (i == 3 || i == 8 || i == 13) {
                        buffer.insert(i, ' ');
                        count++;
                    }
                }
                //判断一共增加了几个空格
                if (count > spaceCount) {
                    //增加的空格超过原本的空格了，光标就应该进行移动
                    selectionPosition += count - spaceCount;
                }

                chars = new char[buffer.length()];
                //把所有的内容复制到字符数组中
                buffer.getChars(0, buffer.length(), chars, 0);
                String str = buffer.toString();
                // Clamps the shifted cursor into the new text. For example, typing a fourth digit
                // after 138 leaves the cursor at 4; one space was added over none before, so it
                // moves to 5, just after 138 1.
                if (selectionPosition > str.length()) {
                    selectionPosition = str.length();
                } else if (selectionPosition < 0) {
                    selectionPosition = 0;
                }
                //设定格式化后的字符串
                MobileEditText.this.setText(str);
                // clampLength covers text shorter than the cursor, for example when a length
                // filter trimmed the string set above.
                Editable etable = MobileEditText.this.getText();
                //设置当前光标位置为最新
                Selection.setSelection(etable, clampLength(etable, selectionPosition));
                isFormatting = false;
            }
            AppMethodBeat.o(40208);
        }
    }

    /**
     * 将位置限制在Editable的长度内（Editable为null时返回0）
     */
    private int clampLength(Editable editable, int length) {
        AppMethodBeat.i(40224);
        if (editable == null) {
            AppMethodBeat.o(40224);
            return 0;
        }
        // Returns the smaller of length and the editable's length; negative positions pass through
        // unchanged, which afterTextChanged avoids by clamping to 0 beforehand.
        if (editable.length() < length){
            int len=editable.length();
            AppMethodBeat.o(40224);
            return len;
        }
        AppMethodBeat.o(40224);
        return length;
    }

    /**
     * 设置最大长度
     */
    public void setMaxLength(int maxLength) {
        AppMethodBeat.i(40229);
        // Replaces every existing input filter. The limit counts spaces too, so a value of 13
        // allows eleven digits in 3-4-4 form.
        this.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        AppMethodBeat.o(40229);
    }

    //需要格式化时的回调
    private InputCompleteListener inputCompleteListener;

    /**
     * 需要格式化时的监听器
     */
    public interface InputCompleteListener {
        /**
         * 文本需要格式化时的回调
         */
        void onInputComplete(CharSequence phoneNum);
    }
}
