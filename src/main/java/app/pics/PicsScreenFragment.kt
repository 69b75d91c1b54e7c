/*
 * Shows a grid of photo thumbnails built from ServerData, sized to the screen, with a side drawer
 * of navigation items, a rate bar and a premium banner. onAttach stores the activity and
 * preferences that everything else uses, so it must run before onViewCreated. onViewCreated checks
 * that server data is ready, then calls setupGrid and subscribes to string events on the EventBus.
 * setupGrid builds the adapter, the shared Section, the presenter, the nav items and the drawer
 * listener. The drawer listener keeps drawerOpen current, the lifecycle callbacks keep resumed
 * current, and the event handler reads both.
 */
package app.pics

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionInflater
import app.adapter.PicsAdapter
import app.adapter.Section
import app.core.AppPreferences
import helpers.AppState
import helpers.ScreenRouter
import app.dialogs.FeedbackDialog
import app.dialogs.InfoDialog
import app.dialogs.MoreDialog
import app.dialogs.PremiumDialog
import app.dialogs.RateBarDialog
import app.disposables.Disposable
import app.empty.EmptyState
import app.functions.EventConsumer
import app.photo.FullPhotoItem
import app.photo.PicsPresenter
import app.photo.ThumbnailItem
import app.toast.Toasts
import app.ui.layout.ScreenPicsScreenBinding
import app.utils.EventBus
import app.utils.LinkOpener
import app.utils.viewBinding
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zenvedor.snowfalllivewallpaper.R
import com.zenvedor.snowfalllivewallpaper.customs.ImageButtonView
import com.zenvedor.snowfalllivewallpaper.customs.NavItemView
import com.zenvedor.snowfalllivewallpaper.customs.PremiumNavItemView
import staticClasses.server.DialogRateUS
import staticClasses.server.DialogUpdateApp
import staticClasses.server.ServerData
import com.zenvedor.snowfalllivewallpaper.activities.MyDrawerLayout
import kotlin.math.min
import kotlin.math.sqrt

class PicsScreenFragment : Fragment(R.layout.screen_pics_screen)
{
    /**
     * Set only by the drawer listener. The menu button, the backNav ripple end and the back event
     * read it to decide whether to open or close the drawer.
     */
    private var drawerOpen: Boolean = false
    /**
     * Assigned in onAttach; any use before the fragment is attached throws.
     */
    private lateinit var preferences: AppPreferences
    private var drawerLayout: MyDrawerLayout? = null
    private var drawerListener: DrawerLayout.DrawerListener? = null
    /**
     * Created near the end of setupGrid and null before then; onPresenterToggleClick dereferences
     * it with !!.
     */
    private var presenter: PicsPresenter? = null
    /**
     * Subscription made in onViewCreated and disposed in onDestroyView. It stays null when
     * onViewCreated returns early.
     */
    private var disposable: Disposable? = null
    /**
     * True after attach, start or being unhidden, and false after stop; the EventBus handler drops
     * every event while it is false.
     */
    private var resumed: Boolean = false
    /**
     * Thumbnails for every ServerData item, rebuilt by setupGrid. onRefreshClick reuses them to
     * restore the full list, and the stop event halts their downloads.
     */
    private var sections: MutableList<ThumbnailItem>? = null
    private var screenHeightPixels: Float = 0f
    private var screenWidthPixels: Float = 0f
    /**
     * Set in onAttach from requireActivity and used as the context by every listener and dialog
     * here.
     */
    private lateinit var activity: FragmentActivity

    /**
     * Binds the already inflated layout through ScreenPicsBindingFunction; read through the
     * binding property.
     */
    private val bindingDelegate by viewBinding(ScreenPicsBindingFunction)

    /**
     * Builds the whole screen: rate bar, column count and spacing, adapter, item list, presenter,
     * nav items and top bar. The "myNoInternetRetry" event calls it again, so each step must
     * tolerate running twice.
     */
    private fun setupGrid()
    {
        // The rate bar is shown only after the user has interacted inside and has not yet clicked
        // rate us.
        if(ServerData.interactedInside.value && !ServerData.rateUsClicked.value)
        {
            binding.rateBar.root.visibility = View.VISIBLE
            binding.rateBar.dismiss.setOnClickListener { onRateUsClick() }
            binding.rateBar.rateUs.setOnClickListener { onMoreInfoClick() }
        }

        screenHeightPixels = resources.displayMetrics.heightPixels.toFloat()
        screenWidthPixels = resources.displayMetrics.widthPixels.toFloat()
        val screenAreaInLands = (screenWidthPixels * screenHeightPixels)

        val constant = .0022f
        // The column count depends only on the aspect ratio, because width / (130 * 0.0022 *
        // sqrt(w*h)) is about 3.5 * sqrt(w/h). For 1080x2400 that gives 3.5 * 0.67 = 2.35, so 2
        // columns. For 2400x1080 it gives 5.2, so 5, capped to 4 below.
        val factor = sqrt(screenAreaInLands) * constant
        val thumbnailRatio = 130f
        val fittingColumnCount: Float = (screenWidthPixels / (thumbnailRatio * factor)).toInt().toFloat()
        val optimizedColumnCount = min(fittingColumnCount.toInt(), 4)

        // Row height scales with column width: 1080 * 1.46 / 2 = 788.4 px for two columns on a
        // 1080-wide screen.
        val optimizedThumbnailHeight = (screenWidthPixels * 1.46f / optimizedColumnCount)
        val adapter = PicsAdapter()
        val factor2 = sqrt(screenAreaInLands)
        // Spacing grows with screen size: sqrt(1080*2400) is about 1610, times 0.018 gives 28 px.
        val spacing: Int = (factor2 * 0.018f).toInt()

        adapter.setColumns(optimizedColumnCount)
        // The span count is read back from the adapter after setColumns, so the adapter and the
        // layout manager agree on the column count.
        val layoutManager = GridLayoutManager(activity, adapter.getColumns())
        layoutManager.spanSizeLookup = adapter.getSpanSizeLookup()

        val spacingDecoration = GridSpacingDecoration(spacing)
        binding.recycler.layoutManager = layoutManager
        binding.recycler.adapter = adapter
        // The padding and the per-item decoration add up. Gaps between items are 2 * spacing, and
        // the outer edge gets padding plus spacing.
        binding.recycler.setPadding(spacing, spacing, spacing, spacing)
        binding.recycler.clipToPadding = false
        binding.recycler.clipChildren = false
        binding.recycler.setHasFixedSize(true)
        // A grid set up again replaces its spacing rather than adding to it.
        if (binding.recycler.itemDecorationCount > 0) binding.recycler.removeItemDecorationAt(0)
        binding.recycler.addItemDecoration(spacingDecoration)

        // Empties the previous list before a fresh one is assigned below.
        sections?.clear()
        try
        {
            // One ThumbnailItem per server item. A null or out-of-range read while building them
            // is logged to Crashlytics and routes back to the main screen. The rest of the setup
            // is then skipped and presenter stays as it was.
            sections = MutableList(ServerData.items.size) { ThumbnailItem(ServerData.items[it] , activity , optimizedThumbnailHeight , optimizedColumnCount) }
        }
        catch (e: NullPointerException)
        {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
            ScreenRouter.goBack(activity, "mainScreenFrag")
            return
        }
        catch (e: IndexOutOfBoundsException)
        {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
            ScreenRouter.goBack(activity, "mainScreenFrag")
            return
        }

        DialogUpdateApp().checkAppUpdate(activity)

        // The outer Section wraps a nested Section over sections. The same object is shared by the
        // radio button, the presenter and showAll.
        val section = Section()
        section.addSection(Section(sections!!))
        adapter.setSection(section)

        // rateBarExtra shows while the stored flag is set; onPresenterToggleClick clears it.
        if(preferences.rateBar.isVisible)
            binding.sectionAll.rateBarExtra.visibility = View.VISIBLE

        val sectionAll = binding.sectionAll.radio
        sectionAll.isChecked = true
        sectionAll.setOnClickListener { onRefreshClick(section) }

        presenter = PicsPresenter(activity, section, optimizedThumbnailHeight, optimizedColumnCount)
        binding.sectionAll.refreshButton.setOnClickListener{ onPresenterToggleClick() }

        setupNavItems()

        // The drawer opens only after the button's ripple ends, and only when it is not already
        // open.
        with(binding.topBar.menuMain) {
            setClickListener(
                ImageButtonListener(
                    this
                ) {
                    if (!drawerOpen)
                        drawerLayout?.openDrawer(GravityCompat.START)
                })
        }

        // Scrolls to the top, then replaces the grid contents with the favorites and liked photos
        // built by fillSections.
        binding.sectionAll.showAll.setOnClickListener {
            layoutManager.scrollToPosition(0)
            fillSections(
                section,
                optimizedThumbnailHeight,
                optimizedColumnCount
            )
        }
    }

    /**
     * Gives every item the same inset on all four sides, whatever its position in the grid.
     */
    class GridSpacingDecoration(private val spacing: Int) : RecyclerView.ItemDecoration()
    {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State)
        {
            outRect.set(spacing, spacing, spacing, spacing)
        }
    }

    /**
     * Restores the full thumbnail list in place of whatever fillSections or the presenter put in
     * the section. It throws if sections was never built.
     */
    private fun onRefreshClick(section: Section)
    {
        section.clear()
        section.addSection(Section(sections!!))
    }

    /**
     * Hides the extra rate bar once and stores that choice, so it stays hidden the next time
     * setupGrid runs, then asks the presenter to refresh.
     */
    private fun onPresenterToggleClick()
    {
        if(preferences.rateBar.isVisible)
        {
            binding.sectionAll.rateBarExtra.visibility = View.INVISIBLE
            preferences.rateBar.isVisible = false
        }

        presenter!!.onRefresh()
    }

    private fun onRateUsClick()
    {
        DialogRateUS().createDialog(activity)
    }

    private fun onMoreInfoClick()
    {
        // The dialog's callback hides the rate bar when it runs.
        RateBarDialog().show(activity){ binding.rateBar.root.visibility = View.GONE }
    }

    /**
     * Posts to the UI thread so that callers such as the EventBus handler can call it from any
     * thread.
     */
    private fun refreshPremiumBanner()
    {
        activity.runOnUiThread{ updatePremiumBanner() }
    }

    /**
     * Valid only while the view exists, which is why event handlers check view before touching it.
     */
    private val binding: ScreenPicsScreenBinding
        get() = bindingDelegate

    /**
     * Clears the section, then adds favorites first, then liked photos, and adds EmptyState only
     * when both are empty. For sectionNames "a, , b" the split gives "a", " " and "b". The blank
     * entry is dropped, and if favorites holds only "b", a single FullPhotoItem is added.
     */
    private fun fillSections(section: Section, optimizedThumbnailHeight: Float, optimizedColumnCount: Int)
    {
        section.clear()

        val items = mutableListOf<ThumbnailItem>()
        val favoriteSection = mutableListOf<FullPhotoItem>()

        // Add sectionNames start
        val names = preferences.sectionNames.value.split(", ")
        val nameQueriesToBeAdded = names.filter {
            it.isNotBlank() && preferences.favorites.contains(it)
        }

        for (name in nameQueriesToBeAdded){
            val nameSection = FullPhotoItem(
                activity,
                optimizedThumbnailHeight,
                optimizedColumnCount,
                name,
                preferences,
                false,
            ) { }
            favoriteSection.add(nameSection)
        }
        // End

        ServerData.items.forEach { photo ->
            if(ServerData.itemLikeStatus[photo.id] == true)
                items.add(ThumbnailItem(photo , activity , optimizedThumbnailHeight , optimizedColumnCount))
        }

        if(favoriteSection.isNotEmpty())
            section.addItems(favoriteSection)
        if(items.isNotEmpty())
            section.addItems(items)
        if(items.isEmpty() && favoriteSection.isEmpty())
            section.addSection(EmptyState())
    }

    /**
     * Wires the drawer items and the top bar's more button. Each listed nav item starts its ripple
     * only when none of the four items in the list is rippling, and its action runs when the
     * ripple ends. feedbackNav and premiumNav check the list but are not in it, so their ripples
     * do not block the others.
     */
    private fun setupNavItems()
    {
        val items = arrayListOf<NavItemView>()
        items.add(binding.navigation.backNav)
        items.add(binding.navigation.infoNav)
        items.add(binding.navigation.moreNav)
        items.add(binding.navigation.shareNav)

        binding.navigation.backNav.setClickListener(object: NavItemView.ClickListener
        {
            override fun onClick()
            {
                if(allNavClosed(items))
                    binding.navigation.backNav.startRipple()
            }

            override fun onRippleEnd()
            {
                 if(drawerOpen)
                     drawerLayout?.closeDrawer(GravityCompat.START)
            }
        })

        binding.navigation.infoNav.setClickListener(object: NavItemView.ClickListener
        {
            override fun onClick()
            {
                if(allNavClosed(items))
                    binding.navigation.infoNav.startRipple()
            }

            override fun onRippleEnd()
            {
                InfoDialog().show(activity)
            }
        })

        binding.navigation.moreNav.setClickListener(object: NavItemView.ClickListener
        {
            override fun onClick()
            {
                if(allNavClosed(items))
                    binding.navigation.moreNav.startRipple()
            }

            override fun onRippleEnd()
            {
                // storeName is null until the server control data has loaded, so the user is told
                // to retry instead.
                val storeName: String? = ServerData.controlPojo?.storeName

                if(storeName == null)
                    Toasts.show(activity.applicationContext, "No internet, try again", Toast.LENGTH_LONG).show()
                else
                {
                    try
                    {
                        // Tries the store app's market URI first. If no activity handles it, the
                        // catch opens the same publisher search as a web URL.
                        startActivity(
                            Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:$storeName")).apply {
                                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                            }
                        )
                    }
                    catch (ignore: ActivityNotFoundException)
                    {
                        LinkOpener.openUrl(activity, "https://play.google.com/store/apps/developer?id=$storeName")
                    }
                }
            }
        })

        binding.navigation.shareNav.setClickListener(object: NavItemView.ClickListener
        {
            override fun onClick()
            {
                if(allNavClosed(items))
                    binding.navigation.shareNav.startRipple()
            }

            override fun onRippleEnd()
            {
                // Shares a plain-text store link built from this app's package name through the
                // system chooser.
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "text/plain"
                val body = "https://play.google.com/store/apps/details?id=" + activity.applicationContext.packageName
                shareIntent.putExtra(Intent.EXTRA_TEXT, body)

                try
                {
                    startActivity(Intent.createChooser(shareIntent, "Share this app with your friends..."))
                }
                catch (e: Exception)
                {
                    FirebaseCrashlytics.getInstance().recordException(e)
                    Toasts.show(activity, "We found no apps on your phone to handle sharing functionality!", Toast.LENGTH_LONG).show()
                }
            }
        })

        binding.navigation.feedbackNav.setClickListener(object: NavItemView.ClickListener
        {
            override fun onClick()
            {
                if(allNavClosed(items))
                    binding.navigation.feedbackNav.startRipple()
            }

            override fun onRippleEnd()
            {
                FeedbackDialog().show(activity)
            }
        })

        // Premium item
        refreshPremiumBanner()

        // The premium dialog opens only when AppState reports that premium can be bought;
        // otherwise the ripple ends with no action.
        binding.navigation.premiumNav.setClickListener(object : PremiumNavItemView.ClickListener
        {
            override fun onClick()
            {
                if(allNavClosed(items))
                    binding.navigation.premiumNav.startRipple()
            }

            override fun onRippleEnd()
            {
                if (AppState.canBuyPremium())
                    PremiumDialog().show(activity , this@PicsScreenFragment)
            }
        })


        // The drawer belongs to the activity, not this fragment's view. drawerOpen mirrors its
        // state for the menu button and the back event. The listener added last time is removed
        // here and when the view goes, so the drawer holds one.
        drawerListener?.let { drawerLayout?.removeDrawerListener(it) }
        // The drawer is looked up in the activity by id. If it is absent the field is null and
        // every drawer call is skipped.
        drawerLayout = activity.findViewById(R.id.drawer_layout)
        drawerListener = object : DrawerLayout.DrawerListener
        {
            override fun onDrawerOpened(drawerView: View)
            {
                // Refreshes the banner on each open so its text reflects the latest billing state.
                refreshPremiumBanner()
                drawerOpen = true
            }

            override fun onDrawerClosed(drawerView: View)
            {
                drawerOpen = false
            }
            override fun onDrawerSlide(drawerView: View, slideOffset: Float){}
            override fun onDrawerStateChanged(newState: Int){}
        }
        drawerLayout?.addDrawerListener(drawerListener!!)

        // The more button runs its ripple and opens MoreDialog only when the ripple ends.
        with(binding.topBar.moreMain) {
            setClickListener(
            object : ImageButtonView.ClickListener {
                override fun onRippleEnd() {
                    MoreDialog().show(activity)
                }

                override fun onClick() {
                    this@with.startRipple()
                }
            })
        }
    }

    override fun onDestroyView()
    {
        // Stops EventBus delivery and drawer callbacks before the view and binding go away.
        disposable?.dispose()
        drawerListener?.let { drawerLayout?.removeDrawerListener(it) }
        super.onDestroyView()
    }

    /**
     * Stores the activity and preferences before any view work and marks the fragment as active.
     * tag!! throws if the fragment was added without a tag.
     */
    override fun onAttach(context: Context)
    {
        super.onAttach(context)
        activity = requireActivity()
        preferences = AppPreferences.getInstance(activity.applicationContext)
        resumed = true
        ScreenRouter.setTag(tag!!)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fades the screen in whenever it enters.
        enterTransition = TransitionInflater.from(requireContext()).inflateTransition(R.transition.fade)
    }

    /**
     * Covers show and hide transactions, where onStart and onStop may not run. On being shown it
     * marks the fragment active, records that the pics screen was shown, resets the router tag and
     * notifies the presenter.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if(!hidden)
        {
            resumed = true
            ServerData.jsonStatus = ServerData.St.picsAlreadyShown
            ScreenRouter.setTag(tag!!)
            presenter?.onShown()
        }
    }

    override fun onStart() {
        // Set before super so events arriving during start are accepted.
        resumed = true
        super.onStart()
    }

    override fun onStop() {
        // Cleared before super so events are ignored from the moment the fragment stops.
        resumed = false
        super.onStop()
    }

    /**
     * Without a server response it re-initialises ServerData, swaps back to the main screen and
     * logs the case, leaving the grid and the subscription unset.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)

        if(!ServerData.serverLifeResponseReady())
        {
            ServerData.initialise(activity.applicationContext, true)
            ScreenRouter.replaceWith(activity, "mainScreenFrag", "picsScreenFrag")

            FirebaseCrashlytics.getInstance().recordException(
                Exception("serverLifeResponseReady is false on PicsScreenFragment")
            )
            return
        }

        setupGrid()
        disposable = EventBus.observe(String::class.java)
            .subscribe(object : EventConsumer<String>{
                override fun onEvent(eventName: String)
                {
                    // Events are dropped while stopped or after the view is gone, because every
                    // branch below relies on the binding or the drawer.
                    if(!resumed || this@PicsScreenFragment.view == null) return
                    when(eventName)
                    {
                        "hideRateBar" ->
                        {
                            activity.runOnUiThread{
                                binding.rateBar.root.visibility = View.GONE
                            }
                        }

                        "showRateBar" ->
                        {
                            activity.runOnUiThread{
                                binding.rateBar.root.visibility = View.VISIBLE
                                // Dismiss opens the rate dialog and rateUs opens the info dialog,
                                // matching the listeners set in setupGrid.
                                binding.rateBar.dismiss.setOnClickListener { onRateClick() }
                                binding.rateBar.rateUs.setOnClickListener { onInfoClick() }
                            }
                        }

                        "myNoInternetRetry" ->
                        {
                            // Swaps the no-internet screen back to this one, then rebuilds the
                            // grid from the current server data.
                            ScreenRouter.replaceWith(activity, "picsScreenFrag", "noInternetFrag")
                            setupGrid()
                        }

                        "myPicsScreenBack" ->
                        {
                            // Back first closes an open drawer. Otherwise it exits the app when
                            // the trial is over, or returns to the main screen.
                            if(drawerOpen)
                            {
                                drawerLayout?.closeDrawer(GravityCompat.START)
                                return
                            }

                            if(AppState.isTrialOver()) ServerData.appExit(activity)
                            else ScreenRouter.goBackTo(activity, "mainScreenFrag", "picsScreenFrag")
                        }

                        "stopOtherItemsDownload" ->
                        {
                            // Asks every thumbnail to stop its download; it does nothing if
                            // sections was never built.
                            sections?.forEach { it.stop() }
                        }

                        "billingStateChange" ->
                        {
                            // Routed through refreshPremiumBanner so the banner update runs on the
                            // UI thread.
                            refreshPremiumBanner()
                        }
                    }
                }

                private fun onRateClick()
                {
                    DialogRateUS().createDialog(activity)
                }

                private fun onInfoClick()
                {
                    RateBarDialog().show(activity) { binding.rateBar.root.visibility = View.GONE }
                }
            })
    }

    /**
     * Maps AppState.premiumStatus to the banner: 0 or 1 hides it, 3 shows the offer with the
     * current price, and 2 shows the member text. Any other value leaves the banner as it was.
     */
    private fun updatePremiumBanner()
    {
        // Returns early once the view is gone, since the binding would no longer be valid.
        if(view == null) return

        when(AppState.premiumStatus())
        {
            1, 0 ->
            {
                binding.navigation.premiumNav.visibility = View.GONE
            }

            3 ->
            {
                binding.navigation.premiumNav.visibility = View.VISIBLE
                binding.navigation.premiumNav.updateTexts("Become Premium", arrayOf(
                    "Unlock wallpapers",
                    "forever for ${AppState.get(activity.applicationContext).price.value}"))
            }

            2 ->
            {
                binding.navigation.premiumNav.visibility = View.VISIBLE
                binding.navigation.premiumNav.updateTexts("Premium Member", arrayOf("You are a premium", "member"))
            }
        }
    }

    // This function helps code to reuse in many listeners
    private fun allNavClosed(items: ArrayList<NavItemView>): Boolean
    {
        // Returns false at the first item whose ripple is still active, and true when none is or
        // the list is empty.
        for(item in items)
        {
            if(item.isRippleActive())
                return false
        }
        return true
    }

    /**
     * Binds the view the fragment already inflated to the generated binding class; viewBinding
     * uses it to create bindingDelegate.
     */
    object ScreenPicsBindingFunction : (View) -> ScreenPicsScreenBinding
    {
        override fun invoke(view: View): ScreenPicsScreenBinding
        {
            return ScreenPicsScreenBinding.bind(view)
        }
    }

    /**
     * Starts the button's ripple on click and runs action once the ripple is over.
     */
    class ImageButtonListener(
        private val view: ImageButtonView,
        private val action: () -> Unit
    ): ImageButtonView.ClickListener
    {
        override fun onRippleEnd() {
            action()
        }

        override fun onClick() {
            view.startRipple()
        }
    }
}
