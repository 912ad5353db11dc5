/*
 * Holds one tallied result as three ints: answer, percent and number. It is an immutable value
 * with equality and hashing over all three fields.
 */
package com.adobe.connect.common.data.poll;

import com.adobe.connect.common.data.contract.poll.IVoteResult;

import java.util.Objects;

public class VoteResult implements IVoteResult {

    private final int answer;
    private final int percent;
    private final int number;

    /**
     * Values are stored as given. Nothing checks that percent lies within any range or agrees with
     * number, so callers must compute both consistently.
     */
    public VoteResult(int answer, int percent, int number) {
        this.answer = answer;
        this.percent = percent;
        this.number = number;
    }

    @Override
    public int getAnswer() {
        return answer;
    }

    @Override
    public int getPercent() {
        return percent;
    }

    @Override
    public int getNumber() {
        return number;
    }

    @Override
    public String toString() {
        return "VoteResult{" +
                "answer=" + answer +
                ", percent=" + percent +
                ", number=" + number +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        VoteResult that = (VoteResult) o;
        // All three ints must match. For example, results with the same answer and number but
        // percent 33 versus 34 are not equal.
        return answer == that.answer &&
                percent == that.percent &&
                number == that.number;
    }

    @Override
    public int hashCode() {
        return Objects.hash(answer, percent, number);
    }
}
