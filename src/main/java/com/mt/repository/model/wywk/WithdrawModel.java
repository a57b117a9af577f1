/*
 * Serializable withdrawal record: user, bank account details, cash amount, approver, approval
 * time, result and status, creation time, memo and expected payout time, all as strings.
 */
package com.mt.repository.model.wywk;

import java.io.Serializable;

public class WithdrawModel implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id; //id
    public String user_id; //用户id
    public String bank_name; //银行名称
    public String bank_username; //银行真实姓名
    public String bank_city; //银行所在地
    public String bank_card_no; //银行账号
    public String cash;
    public String approve_user; //审批人
    public String approve_time; //审批时间
    public String approve_result; //审批结果
    public String status; //审批状态
    public String create_time; //创建时间
    public String memo;
    public String expect_pay_time; //预计打款时间
}
