/*
 * Hosts the app settings navigation graph and opens it at a screen chosen by the caller. newIntent
 * stores the destination's enum name as an extra. initLayout reads it back into startDestination
 * and then builds the graph, whose start screen is mapped from that field, so the read must come
 * first.
 */
package com.adobe.connect.android.mobile.view.appSettings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.fragment.NavHostFragment
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.base.ConnectActivity
import com.adobe.connect.android.mobile.databinding.ActivityAppSettingsBinding

class AppSettingsActivity : ConnectActivity() {

    private lateinit var binding: ActivityAppSettingsBinding

    private var startDestination: AppSettingsStartDestination? = null

    /**
     * Resolved on first use, so the container from the layout set in initDataBinding must exist by
     * then.
     */
    private val navController: NavController by lazy {
        (supportFragmentManager
            .findFragmentById(R.id.app_settings_fragment_container) as NavHostFragment)
            .navController
    }

    override fun initDataBinding() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_app_settings)        
    }

    override fun initLayout(savedInstanceState: Bundle?) {
        getIntentData()
        setupNavGraph()
    }

    override fun initViewModel() = Unit

    private fun getIntentData() {
        // A missing extra falls back to ABOUT, while a string naming no constant makes valueOf
        // throw IllegalArgumentException.
        startDestination = AppSettingsStartDestination.valueOf(intent.getStringExtra(START_DESTINATION) 
            ?: AppSettingsStartDestination.ABOUT.name)
    }

    private fun setupNavGraph() {        
        navController.let { controller ->
            val inflater = controller.navInflater            
            val graph: NavGraph = inflater.inflate(R.navigation.nav_graph_app_settings)            
            // Set before setGraph, since installing the graph opens its start destination.
            graph.setStartDestination(getStartDestination())
            
            val args = Bundle()
            // The graph is installed with these arguments, so its first screen can read the
            // launching class under the key source.
            args.putString("source", AppSettingsActivity::class.java.name)            
            controller.setGraph(graph, args)
        }
    }

    private fun getStartDestination(): Int {
        // A null startDestination also falls to the about screen.
        return when(startDestination){
            AppSettingsStartDestination.PREFERENCES -> R.id.preferences_fragment            
            else -> R.id.about_fragment
        }
    }

    companion object {
        private const val START_DESTINATION = "startDestination"

        fun newIntent(context: Context, startDestination: AppSettingsStartDestination) =
            Intent(context, AppSettingsActivity::class.java).apply {
                putExtra(START_DESTINATION, startDestination.name)
            }
    }
}
