package com.adobe.connect.android.model.impl.model.pod.qna;

import com.adobe.connect.android.model.impl.core.AbstractPodModel;
import com.adobe.connect.android.model.impl.model.pod.qna.filter.IQuestionFilterStateFactory;
import com.adobe.connect.android.model.impl.model.pod.qna.filter.QnAFilter;
import com.adobe.connect.android.model.impl.model.pod.qna.filter.QnAFilterState;
import com.adobe.connect.android.model.impl.model.pod.qna.filter.QuestionFilterStateFactory;
import com.adobe.connect.android.model.interfaces.IModelContext;
import com.adobe.connect.android.model.interfaces.pod.IQnAPodModel;
import com.adobe.connect.common.data.qna.Answer;
import com.adobe.connect.common.data.qna.Question;
import com.adobe.connect.common.util.QNAPodInteractionManager;
import com.adobe.connect.manager.contract.IManagerReferences;
import com.adobe.connect.manager.contract.descriptor.Pod;
import com.adobe.connect.manager.contract.descriptor.preferenceInfo.PreferenceInfo;
import com.adobe.connect.manager.contract.descriptor.preferenceInfo.PreferenceTypeEnum;
import com.adobe.connect.manager.contract.descriptor.preferenceInfo.QnAPrefInfo;
import com.adobe.connect.manager.contract.mgr.IPodManager;
import com.adobe.connect.manager.contract.mgr.IPreferenceManager;
import com.adobe.connect.manager.contract.mgr.pod.IQnAPodManager;
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger;
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory;
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage;

import java.util.Collections;
import java.util.List;
import java.util.function.Function;

import kotlin.Pair;

/**
 * Bridges the QnA pod manager to UI listeners and keeps the active filter, so question updates are
 * re-filtered the same way.
 */
public class QnAPodModel extends AbstractPodModel implements IQnAPodModel {
    private static final String TAG = "QnAPodModel";

    /**
     * Starts as all questions and is re-applied whenever the manager reports new question state.
     */
    private QnAFilter activeFilter = QnAFilter.ALL_QUESTIONS;

    private IPodManager podManager;
    private IPreferenceManager preferenceManager;
    private IQnAPodManager qnAPodManager;
    private String podTitle;
    private IQuestionFilterStateFactory questionFilterStateFactory;

    /**
     * Instantiates an instance of {@link QnAPodModel}
     * @param podId - the id of a pod
     * @param ctx - an instance of {@link IModelContext}
     */
    public QnAPodModel(int podId, IModelContext ctx) {
        super(podId, ctx);
        initConnectModelManagers();
    }

    /**
     * Keys for the listener registry in AbstractPodModel, one per add...Listener method below.
     */
    private enum Event {
        OBJECT_STATE_CHANGE,
        NEW_ANSWER_TO_MY_QUESTION,
        QNA_PREFERENCES_CHANGE,
        POD_RENAMED
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initFilterStateFactory(QnAFilter filter) {
        // Each pod model keeps its own factory, so one pod's questions and filter state never
        // reach another pod.
        questionFilterStateFactory = new QuestionFilterStateFactory();
        // Must run before filtering, because applyFilter reads the question list stored here.
        questionFilterStateFactory.createInitialState(getQuestions());
        // Replaces the initial state with the filtered one; nothing is fired to listeners here.
        createFilterState(filter);
        updateFilter(filter);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void connect() {
        // Without a QnA manager nothing is registered, so a later disconnect has nothing to
        // remove.
        if(qnAPodManager != null) {
            qnAPodManager.addOnObjectStateChangeListener(this, this::onQuestionStateChanged);
            qnAPodManager.addOnNewAnswerToMyQuestionListener(this, this::onNewAnswerAddedToMyQuestion);
            preferenceManager.onQnAPreferencesChanged(this, this::onQnAPrefsChanges);
            podManager.addOnPodRenamed(this, this::onPodRenamed);
            // Fires the current preferences right away, so subscribers do not have to wait for a
            // change event.
            initPreferences();
        } else {
            KMPLogger.INSTANCE.w(LogMessage.instance(LogCategory.QNA_POD, TAG, "QnAPodManager is null, cannot connect to QnAPodManager"));
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void disconnect() {
        KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.QNA_POD, TAG, "disconnect called"));
        // Each manager is null-checked because deInitConnectModelManagers clears some of them.
        if(qnAPodManager != null) {
            qnAPodManager.removeAllEventListeners(this);
        }

        if(preferenceManager != null) {
            preferenceManager.removeAllEventListeners(this);
        }

        if (podManager != null) {
            podManager.removeAllEventListeners(this);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized void refreshReferences(IModelContext context) {
        this.context = context;
        KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.QNA_POD, TAG, "refreshReferences called with modelContext: " + context));
        // Listeners are removed while the old manager references are still held; after re-init the
        // references point at the new managers.
        disconnect();
        deInitConnectModelManagers();
        initConnectModelManagers();
        if (qnAPodManager != null) {
            connect();
        }
    }

    /**
     * Adds a listener, callback to receive when a PodRenamed event has occurred.
     * @param listener, a callback that will be called upon receiving an on pod rename event,
     *                        with the following parameters.
     * 1.newTitle - new title of the pod passed in remote event
     */
    @Override
    public void addOnPodRenamed(Object subscriber, Function<String, Void> listener) {
        super.addEventListener(Event.POD_RENAMED, subscriber, listener);
    }

    /**
     * Adds a listener, callback to receive when an Object state change has occurred.
     * @param listener, a callback that will be called when an object's state has changed ,
     *                        with the following parameters.
     * 1. {@link QnAFilterState}
     */
    @Override
    public void addOnObjectStateChangeListener(Object subscriber, Function<QnAFilterState, Void> listener) {
        super.addEventListener(Event.OBJECT_STATE_CHANGE, subscriber, listener);
    }

    /**
     * Adds a listener, callback to receive when a new answer type event has occurred.
     * @param listener, a callback that will be called when an object's state has changed ,
     *                        with the following parameters.
     * 1. {@link Pair} of {@link Question} and {@link Answer}, new answer data to my question
     */
    @Override
    public void addOnNewAnswerToMYQuestionListener(Object subscriber, Function<Pair< Question, Answer>, Void> listener) {
        super.addEventListener(Event.NEW_ANSWER_TO_MY_QUESTION, subscriber, listener);
    }

    /**
     * Adds a listener, callback to receive when a QnA preference changing event has occurred.
     * @param listener, a callback that will be called when an object's state has changed ,
     *                        with the following parameters.
     * 1. if true, display presenter name 2. if true, display submitter name
     */
    @Override
    public void addOnQnAPreferencesChangeListener(Object subscriber, Function<Pair<Boolean, Boolean>, Void> listener) {
        super.addEventListener(Event.QNA_PREFERENCES_CHANGE, subscriber, listener);
    }

    /**
     * Gets a list of {@link com.adobe.connect.common.data.qna.Question} objects retrieved from
     * manager.
     *
     * @return list of {@link com.adobe.connect.common.data.qna.Question} objects retrieved from
     * manager, or an empty list if there is no manager
     */
    @Override
    public List<Question> getQuestions() {
        KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.QNA_POD, TAG, "getQuestions called"));
        final List<Question> questions;
        // Without a manager this returns an immutable empty list, never null.
        if(qnAPodManager != null) {
            questions = qnAPodManager.getQuestions();
        }else {
            questions = Collections.emptyList();
        }
        return questions;
    }

    /**
     * Sends a question through the QnA pod manager.
     *
     * @param question - the question to ask
     */
    @Override
    public void sendQuestion(String question) {
        qnAPodManager.sendQuestion(question);
    }

    /**
     * Resets unread QNA count of QandA tab
     */
    @Override
    public void resetUnreadQNACountOfTab() {
        QNAPodInteractionManager.getInstance().setUnreadQNADataForPod(0);
    }

    /**
     * Gets the [QnAFilterState] of the question list
     */
    @Override
    public QnAFilterState getCurrentFilterState() {
        return questionFilterStateFactory.getCurrentState();
    }

    /**
     * Apply the given [QnAFilter] to the questions list, and fire the new [QnAFilterState]
     * after applying the filter
     */
    @Override
    public void applyFilter(QnAFilter filter) {
        // The filter is stored first so that later question updates re-apply it.
        updateFilter(filter);
        final QnAFilterState filterState = createFilterState(filter);
        // Listeners receive the same state that getCurrentFilterState now returns.
        fire(Event.OBJECT_STATE_CHANGE, filterState);
    }

    @Override
    public String getPodTitle(int podId) {
        final Pod pod = podManager.getPodFromPodId(podId);
        // An unknown pod gives an empty title. The suffix is appended only when non-null, e.g.
        // name "Q" with suffix " (2)" gives "Q (2)".
        String title = "";
        if (pod != null) {
            title = pod.getName();
            final String suffix = pod.getTitleSuffix();
            if (suffix != null) {
                title += suffix;
            }
        }
        return title;
    }

    @Override
    public void initConnectModelManagers() {
        initManagers();
    }

    @Override
    public void deInitConnectModelManagers() {
        preferenceManager = null;
        podManager = null;
    }

    private void initManagers() {
        IManagerReferences mgrRef = context.getManagerRef();
        preferenceManager = mgrRef.getPreferenceManager();
        qnAPodManager = mgrRef.getQnAPodManager(podId);
        podManager = mgrRef.getPodManager();
    }

    private void initPreferences() {
        final PreferenceInfo prefInfo = preferenceManager.getPreferenceData(PreferenceTypeEnum.PREFERENCE_TYPE_QNA);
        if (prefInfo instanceof QnAPrefInfo) {
            QnAPrefInfo qnaPrefs = (QnAPrefInfo) prefInfo;
            fire(Event.QNA_PREFERENCES_CHANGE, new Pair(qnaPrefs.isShowPresenterName(), qnaPrefs.isShowSubmitterName()));
        }
    }

    private Void onPodRenamed(Integer podId) {
        final Pod pod = podManager.getPodFromPodId(podId);
        String newTitle = "";
        if (pod != null) {
            newTitle = pod.getName();
        }
        // Renames of other pods are ignored. podTitle starts as null, so the first rename of this
        // pod always fires, even with an empty title.
        if (podId == this.podId && !newTitle.equals(podTitle)) {
            podTitle = newTitle;
            fire(Event.POD_RENAMED, newTitle);
        }
        return null;
    }

    private Void onQnAPrefsChanges(PreferenceInfo pref) {
        KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.QNA_POD, TAG, "onQnAPrefsChanges called"));
        // The argument is not used; the current QnA prefs are re-read from the manager. The Pair
        // is (show presenter name, show submitter name).
        QnAPrefInfo qnaPrefs = (QnAPrefInfo) preferenceManager.getPreferenceData(PreferenceTypeEnum.PREFERENCE_TYPE_QNA);
        fire(Event.QNA_PREFERENCES_CHANGE, new Pair(qnaPrefs.isShowPresenterName(), qnaPrefs.isShowSubmitterName()));
        return null;
    }

    private Void onQuestionStateChanged(List<Question> questions) {
        KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.QNA_POD, TAG, "onQuestionStateChanged called"));
        // The stored list is replaced first so the filter below sees the new questions.
        updateAllQuestions(questions);
        final QnAFilterState filterState = createFilterState(activeFilter);
        fire(Event.OBJECT_STATE_CHANGE, filterState);
        return null;
    }

    private Void onNewAnswerAddedToMyQuestion(Pair<Question, Answer> answer) {
        fire(Event.NEW_ANSWER_TO_MY_QUESTION, answer);
        return null;
    }

    private QnAFilterState createFilterState(QnAFilter filter) {
        final var filteredQuestionsState = questionFilterStateFactory.applyFilter(filter);
        // Stored as current so that getCurrentFilterState matches the last state fired.
        questionFilterStateFactory.setCurrentState(filteredQuestionsState);
        return filteredQuestionsState;
    }

    private void updateAllQuestions(List<Question> questions) {
        questionFilterStateFactory.setAllQuestions(questions);
    }

    private void updateFilter(QnAFilter filter) {
        this.activeFilter = filter;
    }
}
