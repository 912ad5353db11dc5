/*
 * Records one participant's vote as a numeric user id plus a list of chosen answer strings. A vote
 * can be built from a single answer or from a whole list. The user's name is just the id as text.
 */
package com.adobe.connect.common.data.poll;

import com.adobe.connect.common.data.contract.poll.IUserVote;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class UserVote implements IUserVote {

    private final int userId;
    private final List<String> answer;

    /**
     * Delegates with a new empty ArrayList and then appends the answer. The result is a list of
     * size 1 that can still be changed.
     */
    public UserVote(int userId, String answer) {
        this(userId, new ArrayList<>());
        this.answer.add(answer);
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show up in getAnswer, equals
     * and hashCode.
     */
    public UserVote(int userId, List<String> answer) {
        this.userId = userId;
        this.answer = answer;
    }

    @Override
    public int getUserId() {
        return userId;
    }

    @Override
    public String getUserName() {
        // Derives the name from the id rather than storing one. For example, user id 42 gives
        // "42".
        return Integer.toString(userId);
    }

    @Override
    public List<String> getAnswer() {
        return answer;
    }

    @Override
    public String toString() {
        return "UserVote{" +
                "userId=" + userId +
                ", answer=" + answer +
                '}';
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        UserVote userVote = (UserVote) o;
        return userId == userVote.userId &&
                answer.equals(userVote.answer);
    }

    @Override
    public int hashCode() {
        return Objects.hash(userId, answer);
    }
}
