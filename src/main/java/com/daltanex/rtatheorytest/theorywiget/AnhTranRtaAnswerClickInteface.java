/*
 * Callback contract; RtaTheoryTestTextQuestion calls rtaClickToPosition with the tapped row, 1 to
 * 3.
 */
package com.daltanex.rtatheorytest.theorywiget;

public interface AnhTranRtaAnswerClickInteface {
    void rtaAnswerClick(boolean isRight);
    void rtaClickToPosition(int position);
}
