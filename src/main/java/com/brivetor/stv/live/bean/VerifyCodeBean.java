package com.brivetor.stv.live.bean;

import java.io.Serializable;

/**
 * Description : VerifyCodeBean
 * Usage : 用于获取验证码
 */
public class VerifyCodeBean implements Serializable {
    /**
     * Fixed at 1L; changing it makes previously serialized copies unreadable.
     */
    public static final long serialVersionUID = 1L;

  public String result;
  /**
   * Both values are kept as text, and toString prints authcode alongside result.
   */
  public String authcode;

    /**
     * @return the authcode
     */
    public String getAuthcode() {
        return authcode;
    }

    /**
     * @return the result
     */
    public String getResult() {
        return result;
    }

    /**
     * @param authcode the authcode to set
     */
    public void setAuthcode(String authcode) {
        this.authcode = authcode;
    }

    /**
     * @param result the result to set
     */
    public void setResult(String result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "VerifyCodeBean{" +
                "result='" + result + '\'' +
                ", authcode='" + authcode + '\'' +
                '}';
    }
}
