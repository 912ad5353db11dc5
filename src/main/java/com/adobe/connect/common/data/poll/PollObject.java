/*
 * Holds one poll: its settings, question text, answer choices, and two vote lists, one of
 * IUserVote entries and one of zombie IVote entries. Every field is stored exactly as passed, so a
 * caller that keeps one of these lists and changes it also changes this object, its equals result
 * and its hash. getAllVotes merges the two vote lists into a new list. Equality and hashing cover
 * all five fields.
 */
package com.adobe.connect.common.data.poll;

import com.adobe.connect.common.data.contract.poll.IPollObject;
import com.adobe.connect.common.data.contract.poll.IPollSettings;
import com.adobe.connect.common.data.contract.poll.IUserVote;
import com.adobe.connect.common.data.contract.poll.IVote;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PollObject implements IPollObject {

    private final IPollSettings settings;
    private final String question;
    private final List<String> answers;
    private final List<IUserVote> userVotes;
    private final List<IVote> zombieVotes;

    /**
     * No argument is checked or copied. equals calls equals on settings, question and each list,
     * so it expects them to be non-null; hashCode tolerates nulls through Objects.hash.
     */
    public PollObject(IPollSettings settings, String question, List<String> answers, List<IUserVote> userVotes, List<IVote> zombieVotes) {
        this.settings = settings;
        this.question = question;
        this.answers = answers;
        this.userVotes = userVotes;
        this.zombieVotes = zombieVotes;
    }

    @Override
    public IPollSettings getSettings() {
        return settings;
    }

    @Override
    public String getQuestion() {
        return question;
    }

    @Override
    public List<String> getAnswers() {
        return answers;
    }

    @Override
    public List<IUserVote> getUsersVotes() {
        return userVotes;
    }

    @Override
    public List<IVote> getZombieVotes() {
        return zombieVotes;
    }

    @Override
    public List<IVote> getAllVotes() {
        // A fresh list is built on each call, so adding to or removing from the result never
        // touches this poll. Adding IUserVote entries to a List<IVote> compiles only because
        // IUserVote is an IVote.
        List<IVote> allVotes = new ArrayList<>();

        // User votes come first, then zombie votes. For example, 3 user votes and 2 zombie votes
        // give 5 entries, with the user votes at indices 0 to 2.
        allVotes.addAll(getUsersVotes());
        allVotes.addAll(getZombieVotes());

        return allVotes;
    }

    @Override
    public String toString() {
        return "PollObject{" +
                "settings=" + settings +
                ", question='" + question + '\'' +
                ", answers=" + answers +
                ", userVotes=" + userVotes +
                ", zombieVotes=" + zombieVotes +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because classes are compared with getClass, an instance of a subclass is never equal to
        // a plain PollObject.
        if (o == null || getClass() != o.getClass()) return false;
        PollObject that = (PollObject) o;
        // Lists compare element by element in order, so two polls with the same votes in a
        // different order are not equal.
        return settings.equals(that.settings) &&
                question.equals(that.question) &&
                answers.equals(that.answers) &&
                userVotes.equals(that.userVotes) &&
                zombieVotes.equals(that.zombieVotes);
    }

    @Override
    public int hashCode() {
        return Objects.hash(settings, question, answers, userVotes, zombieVotes);
    }
}
