/*
 * Shows the account switcher, with the active account in a header and the other accounts in a
 * swipeable list. A coroutine collects the view model's account list while the screen is at least
 * STARTED. It splits the list on isActiveUser, fills the header, and hands the rest to the adapter
 * as signed-in rows. Tapping a row opens WelcomeActivity for that user when the network is up, and
 * swiping reveals a remove action that sends the account to the view model. binding is lateinit,
 * so initDataBinding must run before initLayout or any observer reads it.
 */
package com.adobe.connect.android.mobile.view.accounts

import android.graphics.Canvas
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.base.ConnectActivity
import com.adobe.connect.android.mobile.databinding.ActivitySwitchAccountsBinding
import com.adobe.connect.android.mobile.util.Inset
import com.adobe.connect.android.mobile.util.TOAST_LENGTH_DEFAULT
import com.adobe.connect.android.mobile.util.hideKeyboard
import com.adobe.connect.android.mobile.util.isNetworkAvailable
import com.adobe.connect.android.mobile.util.nop
import com.adobe.connect.android.mobile.util.removeProtocolAndSlash
import com.adobe.connect.android.mobile.util.safeClickListener
import com.adobe.connect.android.mobile.util.setOnApplyWindowInsetsListenerForSystemBars
import com.adobe.connect.android.mobile.util.showToast
import com.adobe.connect.android.mobile.view.component.recycler.swipeActions.RecyclerViewSwipeAction
import com.adobe.connect.android.mobile.view.welcome.WelcomeActivity
import com.adobe.connect.android.mobile.view.welcome.WelcomeScreenStartDestination
import com.adobe.connect.android.mobile.view.welcome.adapters.WelcomeAccountsRecyclerAdapter
import com.adobe.connect.common.data.UserAccountInfo
import com.adobe.connect.common.data.UserSignedInStatus
import com.adobe.spectrum.spectrumtoast.SpectrumToastType
import kotlinx.coroutines.launch
import com.adobe.connect.android.mobile.view.component.recycler.swipeActions.SwipeToRevealActionsHelper

class SwitchAccountActivity : ConnectActivity() {

    private val viewModel: SwitchAccountsViewModel by viewModels()

    /**
     * Set only in initDataBinding; any read before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivitySwitchAccountsBinding

    /**
     * Stays null until initLayout; the collector and the swipe callback use safe calls, so they do
     * nothing while it is null.
     */
    private var adapter: WelcomeAccountsRecyclerAdapter? = null

    override fun initViewModel() {
    }

    override fun initObservers() {
        super.initObservers()
        observeUIState()
        observeProgressBar()
    }

    private fun observeProgressBar() {
        viewModel.progressBarState.observe(this) { isLoading -> setProgress(isLoading) }
    }

    private fun setProgress(isLoading: Boolean) {
        // GONE rather than INVISIBLE, so the hidden overlay takes no layout space.
        binding.fullviewTranslucentProgress.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    override fun initDataBinding() {
        binding = DataBindingUtil.setContentView(
            this,
            R.layout.activity_switch_accounts,
        )
    }

    override fun initLayout(savedInstanceState: Bundle?) {
        binding.switchAccountsRecyclerView.layoutManager = LinearLayoutManager(baseContext)
        adapter = WelcomeAccountsRecyclerAdapter(
            baseContext, mutableListOf(), getColor(R.color.general_color_white),
            object : WelcomeAccountsRecyclerAdapter.OnItemClickListener {
                override fun onItemClick(user: UserAccountInfo) {
                    // With no network, no activity is started; only the negative no-connection
                    // toast is shown.
                    if (isNetworkAvailable()) {
                        val intent = WelcomeActivity.newIntent(
                            baseContext,
                            user = user
                        )
                        startActivity(intent)
                    } else {
                        showNoInternetToast()
                    }
                }
            },
        )
        binding.switchAccountsRecyclerView.adapter = adapter
        // Runs after the adapter is attached, because the swipe callback turns a swiped position
        // into data through this adapter.
        setupSwipeActions()

        // Opens the welcome flow at the organisation sign-in step instead of for a specific stored
        // user.
        binding.SignIntoAnotherAccount.safeClickListener {
            startActivity(
                WelcomeActivity.newIntent(
                    this,
                    startDestination = WelcomeScreenStartDestination.ORG_SIGN_IN
                )
            )
        }
        binding.cancelText.safeClickListener {
            onBackPressed()
        }
        setUIInsets()
    }

    private fun setUIInsets() {
        // Only the top edge is given an Inset, so the layout is padded below the status bar only.
        binding.coordinatorLayout.setOnApplyWindowInsetsListenerForSystemBars(
            top = Inset()
        )
    }

    private fun showNoInternetToast() {
        hideKeyboard(binding.coordinatorLayout)
        showToast(binding.coordinatorLayout,
            SpectrumToastType.NEGATIVE,
            R.string.no_internet_connection,
            TOAST_LENGTH_DEFAULT,
        )
    }

    /**
     * One helper instance goes to both the ItemTouchHelper, which receives the swipe gestures, and
     * the item decoration, which draws the revealed actions.
     */
    private fun setupSwipeActions() {
        val helper = createSwipeToRevealActionHelper()
        setUpItemTouchHelper(helper)
        setUpItemDecorator(helper)
    }

    private fun setUpItemDecorator(swipeHelper: SwipeToRevealActionsHelper): RecyclerView.ItemDecoration {
        // Draws the revealed swipe actions underneath the list items
        val itemDecorator = object : RecyclerView.ItemDecoration() {
            override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                swipeHelper.onDraw(c, parent)
            }
        }
        binding.switchAccountsRecyclerView.addItemDecoration(itemDecorator)
        return itemDecorator
    }

    private fun setUpItemTouchHelper(swipeHelper: SwipeToRevealActionsHelper): ItemTouchHelper {
        val touchHelper = ItemTouchHelper(swipeHelper)
        touchHelper.attachToRecyclerView(binding.switchAccountsRecyclerView)
        return touchHelper
    }

    private fun createSwipeToRevealActionHelper(): SwipeToRevealActionsHelper {
        // RemoveAccount is the only action offered; the callback receives the swiped adapter
        // position and the chosen action.
        return SwipeToRevealActionsHelper(listOf(RecyclerViewSwipeAction.RemoveAccount)) { itemPosition, action ->
            when (action) {
                RecyclerViewSwipeAction.RemoveAccount -> {
                    // If the adapter is null or the position yields no data, nothing is removed.
                    adapter?.getDataAtPosition(itemPosition)?.let {
                        viewModel.removeUserAccount(it)
                    }
                }

                else -> nop()
            }
        }
    }

    private fun observeUIState() {
        lifecycleScope.launch {
            // Collection is cancelled when the screen drops below STARTED and restarted when it
            // returns to STARTED.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.userAccounts.collect { list ->
                    list.firstOrNull { it.isActiveUser }?.let { setActiveUserData(it) }

                    // If no entry is active, the header keeps whatever it showed before; if every
                    // entry is active, the title is hidden and the adapter receives an empty list.
                    val otherAccounts = list.filter { !it.isActiveUser }

                    binding.otherAccountsTitle.visibility =
                        if (otherAccounts.isEmpty()) View.GONE else View.VISIBLE

                    adapter?.setUserList(
                        otherAccounts.map {
                            // Nullable fields get fallbacks and every row is marked SIGNED_IN, so
                            // an entry with a null userId, picture and orgId becomes
                            // UserAccountInfo(0, email, org, "", SIGNED_IN, -1).
                            UserAccountInfo(
                                it.userId ?: 0,
                                it.userEmailId,
                                it.accountOrg,
                                it.profilePicture ?: "",
                                UserSignedInStatus.SIGNED_IN,
                                it.orgId ?: -1
                            )
                        }
                    )
                }
            }
        }
    }

    fun setActiveUserData(activeUser: AccountsUIState) {
        // The picture string is used as a drawable resource name and looked up at runtime;
        // getIdentifier returns 0 when no drawable has that name.
        activeUser.profilePicture?.let {
            binding.activeUserprofileImageView.setImageResource(
                binding.root.context.resources.getIdentifier(
                    it,
                    "drawable",
                    binding.root.context.packageName
                )
            )
        }

        activeUser.accountOrg?.let {
            // The organisation URL is shown with its protocol and slash stripped by
            // removeProtocolAndSlash.
            val acOrg = it.removeProtocolAndSlash()
            binding.activeUserAccountOrgUrlTextView.text = acOrg
        }

        // A null org or email leaves the previous text in place instead of clearing it.
        activeUser.userEmailId?.let {
            binding.activeUserLoginIdTextView.text = it
        }

        // Cleared on every update, so the active account never shows a signed-out message.
        binding.activeSignedOutMessageTextView.text = ""
    }
}
