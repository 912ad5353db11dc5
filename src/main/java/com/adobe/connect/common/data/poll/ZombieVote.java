/*
 * A vote identified by a user name string instead of a numeric id, paired with a list of answer
 * strings. It has value equality over both fields.
 */
package com.adobe.connect.common.data.poll;

import com.adobe.connect.common.data.contract.poll.IVote;

import java.util.List;
import java.util.Objects;

public class ZombieVote implements IVote {

    private final String userName;
    private final List<String> answer;

    /**
     * Both arguments are kept by reference. The answer list is shared with the caller.
     */
    public ZombieVote(String userName, List<String> answer) {
        this.userName = userName;
        this.answer = answer;
    }

    @Override
    public String getUserName() {
        return userName;
    }

    @Override
    public List<String> getAnswer() {
        return answer;
    }

    @Override
    public String toString() {
        return "ZombieVote{" +
                "userName='" + userName + '\'' +
                ", answer=" + answer +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ZombieVote that = (ZombieVote) o;
        // Calls equals on userName and answer, so both must be non-null for a comparison to
        // succeed.
        return userName.equals(that.userName) &&
                answer.equals(that.answer);
    }

    @Override
    public int hashCode() {
        return Objects.hash(userName, answer);
    }
}
