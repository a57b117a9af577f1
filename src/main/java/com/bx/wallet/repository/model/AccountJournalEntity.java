/*
 * A serializable entry in the wallet transaction list, plus a static helper that numbers entries
 * within their section and sets each entry's id to its creation month.
 */
package com.bx.wallet.repository.model;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * @Desc 交易明细 Entity
 */
public class AccountJournalEntity implements Serializable {

    // section标题
    public String sectionTitle;
    public String sticky;
    /**
     * Set by parseGroupInfo to the yyyy-MM month of createTime, or to sectionTitle when that parse
     * fails.
     */
    public String id;
    // 在section中的位置
    public int indexInGroup;
    /**
     * 交易类型
     */
    public String type;
    /**
     * 进出类型
     */
    @Deprecated
    public String inOrOut;
    /**
     * 交易类型
     */
    public String trade_type;
    /**
     * 交易备注
     */
    public String memo;
    /**
     * 交易创建时间
     */
    public String createTime;
    // 交易金额
    public String amount;

    public String changeType;

    // 将该item的分组信息封装起来
    public static void parseGroupInfo(ArrayList<AccountJournalEntity> allData, Map<String, Integer> tempMap) {
        AppMethodBeat.i(35283);
        int count = 0;
        for (AccountJournalEntity item : allData) {
            // tempMap counts the entries seen so far for each sectionTitle and belongs to the
            // caller, so passing a map that is already filled continues the numbering instead of
            // restarting it.
            if (tempMap.get(item.sectionTitle) == null) {
                count = 1;
                tempMap.put(item.sectionTitle, count);
            } else {
                Integer integer = tempMap.get(item.sectionTitle);
                if (integer == null) {
                    continue;
                }
                count = integer + 1;
                tempMap.put(item.sectionTitle, count);
            }
            // The index is zero-based within its section. Example: titles A, A, B, A give
            // indexInGroup values of 0, 1, 0 and 2.
            item.indexInGroup = count - 1;

            // Parsing and then formatting with the same yyyy-MM pattern keeps only the year and
            // month, because parse reads only the leading text that matches the pattern.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM", Locale.CHINA);
            try {
                Date date = sdf.parse(item.createTime);
                String timeStr = sdf.format(date);
                item.id = timeStr;
            } catch (Exception e) {
                e.printStackTrace();
                item.id = item.sectionTitle;
            }
        }
        AppMethodBeat.o(35283);
    }

}
