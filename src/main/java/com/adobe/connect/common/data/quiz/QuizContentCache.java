/*
 * A single process-wide registry that maps quiz ids to their IQuizCache objects. The instance is
 * created lazily on first request.
 */
package com.adobe.connect.common.data.quiz;

import com.adobe.connect.common.data.contract.quiz.IQuizCache;

import java.util.HashMap;
import java.util.Map;

public class QuizContentCache {

    private static QuizContentCache contentCache;

    private Map<Integer, IQuizCache> quizCacheHashMap = new HashMap<>();

    private QuizContentCache() {
    }

    /**
     * The outer null check skips locking once the instance exists. The inner check stops two
     * threads that both saw null from each creating one.
     */
    public static QuizContentCache getInstance() {

        if (contentCache == null) {
            synchronized (QuizContentCache.class) {
                if (contentCache == null) {
                    contentCache = new QuizContentCache();
                }
            }
        }
        return contentCache;
    }

    public void addQuizCache(int quizId, IQuizCache content) {
        // A second call with the same quizId replaces the earlier entry.
        quizCacheHashMap.put(quizId, content);
    }

    public void removeQuizCache(int quizId) {
        quizCacheHashMap.remove(quizId);
    }

    public IQuizCache getQuizCache(int quizId) {
        // Returns null when no entry exists; containsKey tells an absent entry apart from a stored
        // null.
        return quizCacheHashMap.get(quizId);
    }

    public boolean containsKey(int quizId) {
        return quizCacheHashMap.containsKey(quizId);
    }
}
