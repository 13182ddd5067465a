/*
 * Holds the typed view references for four different inflated layouts in one binding class. The
 * variant field records which layout an instance came from, and each shared field holds a
 * different kind of view depending on that variant. inflateHome and inflateScroll inflate a
 * layout, look up each required child by id in a fixed order, and build nested bindings for
 * sub-sections once all their children are found. They then pass everything to the constructor for
 * variant 0 or variant 3. getRoot switches on variant to pick the root, the named accessors cast
 * the generic slots back to the types variant 0 stores, and a required child that is absent stops
 * inflation with a NullPointerException naming that id's resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.codersroute.flexiblewidgets.FlexibleSwitch;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.imageview.ShapeableImageView;
import com.syneza.cam.scanner.free.activity.iap.main.GradientTextView;
import com.syneza.cam.scanner.free.utils.CurvedRevealView;
import com.syneza.cam.scanner.free.views.widget.HomeTabBar;

import androidx.viewbinding.ViewBindings;
import app.ui.view.ViewHolderWrapper;
import app.ui.parts.PartBinding;
import app.ui.sections.SectionBinding;
import androidx.cardview.widget.CardView;
import app.ads2.DetailPanelBinding;

/**
 * Implements ViewBinding, whose one interface method here is getRoot. Every field is final and set
 * once by a constructor, so a binding never changes layouts after it is built. Reading a field
 * means knowing the variant first: firstView, for example, holds an AppBarLayout in variant 0, an
 * ImageView in variants 1 and 2, and an EditText in variant 3.
 */
public final class MainLayoutBinding implements ViewBinding {
    // Which of the four layouts this instance binds.
    public final int variant;
    /**
     * Variants 0, 1 and 2 keep the inflated root here, and getRoot returns it. Variant 3 keeps an
     * inner ConstraintLayout found inside the ScrollView root, so code that needs the top-level
     * view must call getRoot rather than read this field.
     */
    public final ConstraintLayout mainLayout;
    /**
     * In variant 0, inflateHome passes the root itself here as well, so secondLayout and
     * mainLayout are the same object. In variant 3 it is a ConstraintLayout looked up by id.
     */
    public final ConstraintLayout secondLayout;
    /**
     * In variant 0 this is the ConstraintLayout that getClDocs returns. For the other variants it
     * is whatever their constructor received in this position.
     */
    public final ConstraintLayout thirdLayout;
    /**
     * Typed as View because variants 0 to 2 store an ImageView here while variant 3 stores a
     * TextView. getLeftIcon hands it back without a cast.
     */
    public final View firstImage;
    public final View secondImage;
    public final TextView firstText;
    public final TextView secondText;
    /**
     * The runtime class depends on the variant: an ActivityBinding in variant 1 and a
     * ConstraintLayout in variants 0, 2 and 3. getClHomeOfferPivot casts it, so on variants 2 and
     * 3 that cast also succeeds but yields a different layout from the home one.
     */
    public final Object firstSlot;
    /**
     * A DetailPanelBinding in variant 1 and a ConstraintLayout in the other three variants.
     */
    public final Object secondSlot;
    /**
     * Takes four runtime types: the tab section's ViewHolderWrapper in variant 0, a FrameLayout in
     * variant 1, a DetailPanelBinding in variant 2 and the ScrollView root in variant 3. That last
     * case is why getRoot's default branch casts this field to ScrollView.
     */
    public final Object thirdSlot;
    /**
     * An AppBarLayout in variant 0, an ImageView in variants 1 and 2, and an EditText in variant
     * 3, all held as plain View.
     */
    public final View firstView;
    /**
     * A CollapsingToolbarLayout in variant 0, an ImageView in variants 1 and 2, and a
     * ShapeableImageView in variant 3.
     */
    public final View secondView;
    /**
     * A LinearLayout in variant 0, an ImageView in variant 1, a FlexibleSwitch in variant 2, and
     * the first of four ProgressBars in variant 3.
     */
    public final View thirdView;
    /**
     * A LinearLayout in variant 0, an ImageView in variant 1, a GradientTextView in variant 2 and
     * a ProgressBar in variant 3.
     */
    public final View fourthView;
    /**
     * An unchecked-type View in variants 0 and 2, an ImageView in variant 1 and a ProgressBar in
     * variant 3.
     */
    public final View fifthView;
    /**
     * The last root-level view inflateHome finds in variant 0, an ImageView in variant 1, a
     * GradientTextView in variant 2 and the fourth ProgressBar in variant 3.
     */
    public final View sixthView;
    /**
     * A SimpleRootBinding in variant 0, an ImageView in variant 1, a GradientTextView in variant 2
     * and a TextView in variant 3. getHeaderBinding expects the variant 0 content.
     */
    public final Object fourthSlot;
    /**
     * A SeekBarBinding in variant 0, an ImageView in variant 1 and a TextView in variants 2 and 3.
     * No accessor reads this field.
     */
    public final Object fifthSlot;
    /**
     * An ActivityBinding in variant 0, which both getShimmerBinding and getBannerLayout cast back.
     * It is an ImageView in variant 1 and a TextView in variants 2 and 3.
     */
    public final Object sixthSlot;
    /**
     * A LottieAnimationView in variant 0, a PartBinding in variant 1 and a TextView in variants 2
     * and 3.
     */
    public final Object seventhSlot;
    /**
     * A Toolbar in variant 0, read back through getToolbarDocs. It is a SectionBinding in variant
     * 1 and a TextView in variants 2 and 3.
     */
    public final Object eighthSlot;
    /**
     * A RecyclerView in variant 1 and a TextView in every other variant.
     */
    public final View seventhView;
    /**
     * A PartBinding in variant 1 and a TextView in every other variant.
     */
    public final Object ninthSlot;

    // The names Home's helpers read the variant 0 (inflateHome) slots under.
    public ConstraintLayout getRootLayout() {
        // For variant 3 this returns the inner ConstraintLayout rather than the ScrollView that
        // getRoot returns, so the two are not interchangeable there.
        return mainLayout;
    }

    /**
     * Returns the ViewHolderWrapper that inflateHome builds around the tab section with its
     * HomeTabBar and ViewPager. Only the variant 0 constructor takes a ViewHolderWrapper for this
     * slot.
     */
    public ViewHolderWrapper getContentBinding() {
        return (ViewHolderWrapper) thirdSlot;
    }

    /**
     * Same slot and same cast as getContentBinding. Both names read one object, so changing what
     * thirdSlot holds affects both.
     */
    public ViewHolderWrapper getContent() {
        return (ViewHolderWrapper) thirdSlot;
    }

    /**
     * Returns the header binding, which inflateHome builds only after confirming that the header
     * holds one ImageView and two TextViews.
     */
    public SimpleRootBinding getHeaderBinding() {
        return (SimpleRootBinding) fourthSlot;
    }

    /**
     * Reads the ActivityBinding that inflateHome builds from the banner section root, its
     * FrameLayout and its ShimmerFrameLayout.
     */
    public ActivityBinding getShimmerBinding() {
        return (ActivityBinding) sixthSlot;
    }

    /**
     * A second name for the same sixthSlot object that getShimmerBinding returns.
     */
    public ActivityBinding getBannerLayout() {
        return (ActivityBinding) sixthSlot;
    }

    /**
     * In variant 0 this is the first of the two root-level ImageViews inflateHome looks up. No
     * cast is needed because the field is already a View.
     */
    public View getLeftIcon() {
        return firstImage;
    }

    /**
     * In variant 0 this is the first of the three ConstraintLayouts looked up right after the
     * AppBarLayout.
     */
    public ConstraintLayout getClDocs() {
        return thirdLayout;
    }

    /**
     * In variant 0 this is the second of those three ConstraintLayouts; the third goes to
     * secondSlot.
     */
    public ConstraintLayout getClHomeOfferPivot() {
        return (ConstraintLayout) firstSlot;
    }

    /**
     * In variant 0 this is the Toolbar looked up after the two LinearLayouts near the end of
     * inflateHome. On a variant 3 binding this slot holds a TextView instead.
     */
    public Toolbar getToolbarDocs() {
        return (Toolbar) eighthSlot;
    }

    /**
     * Builds a variant 1 binding from views the caller has already found. It makes no lookups and
     * no null checks, so whatever is passed, including null, is stored as is. The parameter order
     * differs from the field order: firstSlot takes an ActivityBinding, thirdSlot a FrameLayout
     * and seventhView a RecyclerView.
     */
    public MainLayoutBinding(ConstraintLayout mainLayout, ConstraintLayout secondLayout, ConstraintLayout thirdLayout, ActivityBinding firstSlot, ImageView firstImage, ImageView secondImage, DetailPanelBinding secondSlot, FrameLayout thirdSlot, ImageView firstView, ImageView secondView, ImageView thirdView, ImageView fourthView, ImageView fifthView, ImageView sixthView, ImageView fourthSlot, ImageView fifthSlot, ImageView sixthSlot, PartBinding seventhSlot, SectionBinding eighthSlot, RecyclerView seventhView, PartBinding ninthSlot, TextView firstText, TextView secondText) {
        // Fixing the variant here is what lets getRoot and any reader know which runtime types the
        // slots hold.
        this.variant = 1;
        this.mainLayout = mainLayout;
        this.secondLayout = secondLayout;
        this.thirdLayout = thirdLayout;
        this.firstSlot = firstSlot;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.secondSlot = secondSlot;
        this.thirdSlot = thirdSlot;
        this.firstView = firstView;
        this.secondView = secondView;
        this.thirdView = thirdView;
        this.fourthView = fourthView;
        this.fifthView = fifthView;
        this.sixthView = sixthView;
        this.fourthSlot = fourthSlot;
        this.fifthSlot = fifthSlot;
        this.sixthSlot = sixthSlot;
        this.seventhSlot = seventhSlot;
        this.eighthSlot = eighthSlot;
        this.seventhView = seventhView;
        this.ninthSlot = ninthSlot;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    @Override
    public final View getRoot() {
        // Variants 0, 1 and 2 all keep the inflated root in mainLayout, so they share one answer.
        switch (this.variant) {
            case 0:
                return mainLayout;
            case 1:
                return mainLayout;
            case 2:
                return mainLayout;
            default:
                // Only the variant 3 constructor sets a value outside 0 to 2, and it stores the
                // ScrollView root in thirdSlot, so this cast matches the view that inflateScroll
                // inflated.
                return (ScrollView) thirdSlot;
        }
    }

    /**
     * Inflates the home layout and returns a variant 0 binding, or throws NullPointerException
     * with the resource name if a required view is missing. Lookups go depth first: each nested
     * section (tab, header, seek bar, banner, reveal) is checked in full before the next
     * root-level child. A nested binding is built only after all of that section's children are
     * found. Both the views that are stored and those only checked for presence must exist in the
     * layout.
     */
    public static MainLayoutBinding inflateHome(LayoutInflater layoutInflater) {
        // Inflated with a null parent and attachToRoot false, so the root comes back detached and
        // gets no layout params from a parent.
        View root = layoutInflater.inflate(2131558439, null, false);
        // id is reassigned just before each root-level lookup, so that whichever one fails, the
        // throw at the end of the method reports that id.
        int id = 2131361899;
        View tabSection = ViewBindings.findChildViewById(root, 2131361899);
        // A missing view directly under the root falls through to the error at the end.
        outer: {
            // The tab section must exist before its HomeTabBar and ViewPager are searched for. If
            // it is null, control skips the whole labelled block, and the final throw names
            // 2131361899.
            if (tabSection != null) {
                // id2 tracks lookups inside the tab section. A missing tab bar or pager is
                // therefore reported through the tab section's resources, at the throw just below
                // the nested block, rather than through id.
                int id2 = 2131363811;
                // Both lookups search the tab section rather than the root, so the tab bar and
                // pager must sit inside that section.
                HomeTabBar homeTabBar = (HomeTabBar) ViewBindings.findChildViewById(tabSection, 2131363811);
                if (homeTabBar != null) {
                    id2 = 2131364583;
                    ViewPager viewPager = (ViewPager) ViewBindings.findChildViewById(tabSection, 2131364583);
                    if (viewPager != null) {
                        // Built as soon as both tab children are found. It reaches the binding as
                        // thirdSlot, which getContentBinding and getContent cast back.
                        ViewHolderWrapper viewHolderWrapper = new ViewHolderWrapper(27, (ConstraintLayout) tabSection, homeTabBar, viewPager, false);
                        id = 2131361945;
                        // Back at root level: from here on a miss is reported against the root
                        // through id.
                        AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(root, 2131361945);
                        if (appBarLayout != null) {
                            // The root itself is the ConstraintLayout handed to the constructor
                            // twice, once as mainLayout and once as secondLayout.
                            ConstraintLayout constraintLayout = (ConstraintLayout) root;
                            id = 2131362188;
                            // These three ConstraintLayouts become thirdLayout, firstSlot and
                            // secondSlot, in that order.
                            ConstraintLayout constraintLayout2 = (ConstraintLayout) ViewBindings.findChildViewById(root, 2131362188);
                            if (constraintLayout2 != null) {
                                id = 2131362189;
                                ConstraintLayout constraintLayout3 = (ConstraintLayout) ViewBindings.findChildViewById(root, 2131362189);
                                if (constraintLayout3 != null) {
                                    id = 2131362190;
                                    ConstraintLayout constraintLayout4 = (ConstraintLayout) ViewBindings.findChildViewById(root, 2131362190);
                                    if (constraintLayout4 != null) {
                                        id = 2131362305;
                                        // The CoordinatorLayout must be present but is not passed
                                        // on. Removing it from the layout would still break
                                        // inflation, even though the binding never exposes it.
                                        if ((CoordinatorLayout) ViewBindings.findChildViewById(root, 2131362305) != null) {
                                            id = 2131362326;
                                            CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) ViewBindings.findChildViewById(root, 2131362326);
                                            if (collapsingToolbarLayout != null) {
                                                id = 2131362344;
                                                LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(root, 2131362344);
                                                if (linearLayout != null) {
                                                    id = 2131362452;
                                                    // Kept without a type cast as fifthView, so any View
                                                    // class is accepted for this id.
                                                    View childView = ViewBindings.findChildViewById(root, 2131362452);
                                                    if (childView != null) {
                                                        id = 2131362500;
                                                        ImageView imageView = (ImageView) ViewBindings.findChildViewById(root, 2131362500);
                                                        if (imageView != null) {
                                                            id = 2131362503;
                                                            ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(root, 2131362503);
                                                            if (imageView2 != null) {
                                                                id = 2131362781;
                                                                // The header section is checked for one ImageView
                                                                // and two TextViews, tracked by id3. Only the
                                                                // header's root is handed to SimpleRootBinding.
                                                                View simpleRootView = ViewBindings.findChildViewById(root, 2131362781);
                                                                if (simpleRootView != null) {
                                                                    int id3 = 2131362972;
                                                                    if ((ImageView) ViewBindings.findChildViewById(simpleRootView, 2131362972) != null) {
                                                                        id3 = 2131364149;
                                                                        if ((TextView) ViewBindings.findChildViewById(simpleRootView, 2131364149) != null) {
                                                                            id3 = 2131364446;
                                                                            if ((TextView) ViewBindings.findChildViewById(simpleRootView, 2131364446) != null) {
                                                                                // Created only once all three header children are
                                                                                // known to exist. It becomes fourthSlot.
                                                                                SimpleRootBinding simpleRootBinding = new SimpleRootBinding((ConstraintLayout) simpleRootView, 1);
                                                                                id = 2131362783;
                                                                                View seekBarView = ViewBindings.findChildViewById(root, 2131362783);
                                                                                // This label lets a failed root-level lookup after
                                                                                // this point skip the seek-bar section's own throw
                                                                                // and reach break outer. That way the error names
                                                                                // the root id rather than id4.
                                                                                inner: {
                                                                                    if (seekBarView != null) {
                                                                                        int id4 = 2131361989;
                                                                                        // id4 names the seek-bar section's children. The
                                                                                        // section must hold twenty-three of them, of which
                                                                                        // twelve are passed to SeekBarBinding: three plain
                                                                                        // Views, three ConstraintLayouts and six TextViews.
                                                                                        View firstChild = ViewBindings.findChildViewById(seekBarView, 2131361989);
                                                                                        if (firstChild != null) {
                                                                                            id4 = 2131361990;
                                                                                            View secondChild = ViewBindings.findChildViewById(seekBarView, 2131361990);
                                                                                            if (secondChild != null) {
                                                                                                id4 = 2131361991;
                                                                                                View thirdChild = ViewBindings.findChildViewById(seekBarView, 2131361991);
                                                                                                if (thirdChild != null) {
                                                                                                    id4 = 2131362196;
                                                                                                    ConstraintLayout constraintLayout5 = (ConstraintLayout) ViewBindings.findChildViewById(seekBarView, 2131362196);
                                                                                                    if (constraintLayout5 != null) {
                                                                                                        id4 = 2131362208;
                                                                                                        ConstraintLayout constraintLayout6 = (ConstraintLayout) ViewBindings.findChildViewById(seekBarView, 2131362208);
                                                                                                        if (constraintLayout6 != null) {
                                                                                                            id4 = 2131362220;
                                                                                                            ConstraintLayout constraintLayout7 = (ConstraintLayout) ViewBindings.findChildViewById(seekBarView, 2131362220);
                                                                                                            if (constraintLayout7 != null) {
                                                                                                                id4 = 2131362233;
                                                                                                                // These two ConstraintLayouts, and the three
                                                                                                                // LottieAnimationViews, three ImageViews and three
                                                                                                                // TextViews after them, are only checked for
                                                                                                                // presence. SeekBarBinding never receives them.
                                                                                                                if ((ConstraintLayout) ViewBindings.findChildViewById(seekBarView, 2131362233) != null) {
                                                                                                                    id4 = 2131362234;
                                                                                                                    if ((ConstraintLayout) ViewBindings.findChildViewById(seekBarView, 2131362234) != null) {
                                                                                                                        id4 = 2131363015;
                                                                                                                        if ((LottieAnimationView) ViewBindings.findChildViewById(seekBarView, 2131363015) != null) {
                                                                                                                            id4 = 2131363016;
                                                                                                                            if ((LottieAnimationView) ViewBindings.findChildViewById(seekBarView, 2131363016) != null) {
                                                                                                                                id4 = 2131363017;
                                                                                                                                if ((LottieAnimationView) ViewBindings.findChildViewById(seekBarView, 2131363017) != null) {
                                                                                                                                    id4 = 2131363911;
                                                                                                                                    if ((ImageView) ViewBindings.findChildViewById(seekBarView, 2131363911) != null) {
                                                                                                                                        id4 = 2131363912;
                                                                                                                                        if ((ImageView) ViewBindings.findChildViewById(seekBarView, 2131363912) != null) {
                                                                                                                                            id4 = 2131363913;
                                                                                                                                            if ((ImageView) ViewBindings.findChildViewById(seekBarView, 2131363913) != null) {
                                                                                                                                                id4 = 2131363914;
                                                                                                                                                if ((TextView) ViewBindings.findChildViewById(seekBarView, 2131363914) != null) {
                                                                                                                                                    id4 = 2131363915;
                                                                                                                                                    if ((TextView) ViewBindings.findChildViewById(seekBarView, 2131363915) != null) {
                                                                                                                                                        id4 = 2131363916;
                                                                                                                                                        if ((TextView) ViewBindings.findChildViewById(seekBarView, 2131363916) != null) {
                                                                                                                                                            id4 = 2131364285;
                                                                                                                                                            TextView textView = (TextView) ViewBindings.findChildViewById(seekBarView, 2131364285);
                                                                                                                                                            if (textView != null) {
                                                                                                                                                                id4 = 2131364298;
                                                                                                                                                                TextView textView2 = (TextView) ViewBindings.findChildViewById(seekBarView, 2131364298);
                                                                                                                                                                if (textView2 != null) {
                                                                                                                                                                    id4 = 2131364321;
                                                                                                                                                                    TextView textView3 = (TextView) ViewBindings.findChildViewById(seekBarView, 2131364321);
                                                                                                                                                                    if (textView3 != null) {
                                                                                                                                                                        id4 = 2131364325;
                                                                                                                                                                        TextView textView4 = (TextView) ViewBindings.findChildViewById(seekBarView, 2131364325);
                                                                                                                                                                        if (textView4 != null) {
                                                                                                                                                                            id4 = 2131364401;
                                                                                                                                                                            TextView textView5 = (TextView) ViewBindings.findChildViewById(seekBarView, 2131364401);
                                                                                                                                                                            if (textView5 != null) {
                                                                                                                                                                                id4 = 2131364422;
                                                                                                                                                                                TextView textView6 = (TextView) ViewBindings.findChildViewById(seekBarView, 2131364422);
                                                                                                                                                                                if (textView6 != null) {
                                                                                                                                                                                    // Receives the section root followed by the twelve
                                                                                                                                                                                    // kept children, in the order they were looked up.
                                                                                                                                                                                    // It becomes fifthSlot.
                                                                                                                                                                                    SeekBarBinding seekBarBinding = new SeekBarBinding((ConstraintLayout) seekBarView, firstChild, secondChild, thirdChild, constraintLayout5, constraintLayout6, constraintLayout7, textView, textView2, textView3, textView4, textView5, textView6);
                                                                                                                                                                                    id = 2131362812;
                                                                                                                                                                                    // The banner section root serves two roles: it is
                                                                                                                                                                                    // the lookup parent for the id5 children and, cast
                                                                                                                                                                                    // to ConstraintLayout, the root of ActivityBinding.
                                                                                                                                                                                    View activityView = ViewBindings.findChildViewById(root, 2131362812);
                                                                                                                                                                                    if (activityView != null) {
                                                                                                                                                                                        ConstraintLayout constraintLayout8 = (ConstraintLayout) activityView;
                                                                                                                                                                                        int id5 = 2131362547;
                                                                                                                                                                                        FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(activityView, 2131362547);
                                                                                                                                                                                        if (frameLayout != null) {
                                                                                                                                                                                            id5 = 2131362813;
                                                                                                                                                                                            // The card view is not kept. requireCardLayout
                                                                                                                                                                                            // checks its children and its type, and any failure
                                                                                                                                                                                            // there throws straight out of inflateHome with the
                                                                                                                                                                                            // child's name, bypassing the id5 throw further
                                                                                                                                                                                            // down.
                                                                                                                                                                                            View cardView = ViewBindings.findChildViewById(activityView, 2131362813);
                                                                                                                                                                                            if (cardView != null) {
                                                                                                                                                                                                requireCardLayout(cardView);
                                                                                                                                                                                                id5 = 2131363685;
                                                                                                                                                                                                ShimmerFrameLayout shimmerFrameLayout = (ShimmerFrameLayout) ViewBindings.findChildViewById(activityView, 2131363685);
                                                                                                                                                                                                if (shimmerFrameLayout != null) {
                                                                                                                                                                                                    // Wraps the section root, its FrameLayout and its
                                                                                                                                                                                                    // ShimmerFrameLayout. This one object becomes
                                                                                                                                                                                                    // sixthSlot.
                                                                                                                                                                                                    ActivityBinding activityBinding = new ActivityBinding(constraintLayout8, frameLayout, shimmerFrameLayout, 1);
                                                                                                                                                                                                    id = 2131363014;
                                                                                                                                                                                                    // A failure in this lookup, the next
                                                                                                                                                                                                    // LottieAnimationView or the reveal section root
                                                                                                                                                                                                    // reaches the break inner below the banner checks.
                                                                                                                                                                                                    // The error then names id.
                                                                                                                                                                                                    if ((LottieAnimationView) ViewBindings.findChildViewById(root, 2131363014) != null) {
                                                                                                                                                                                                        id = 2131363042;
                                                                                                                                                                                                        LottieAnimationView lottieAnimationView = (LottieAnimationView) ViewBindings.findChildViewById(root, 2131363042);
                                                                                                                                                                                                        if (lottieAnimationView != null) {
                                                                                                                                                                                                            id = 2131363102;
                                                                                                                                                                                                            // The reveal section must hold a CurvedRevealView, a
                                                                                                                                                                                                            // ConstraintLayout and a TextView, tracked by id6.
                                                                                                                                                                                                            // Neither those children nor the section root reach
                                                                                                                                                                                                            // the binding.
                                                                                                                                                                                                            View revealView = ViewBindings.findChildViewById(root, 2131363102);
                                                                                                                                                                                                            if (revealView != null) {
                                                                                                                                                                                                                ConstraintLayout constraintLayout9 = (ConstraintLayout) revealView;
                                                                                                                                                                                                                int id6 = 2131362328;
                                                                                                                                                                                                                if ((CurvedRevealView) ViewBindings.findChildViewById(revealView, 2131362328) != null) {
                                                                                                                                                                                                                    id6 = 2131362499;
                                                                                                                                                                                                                    if ((ConstraintLayout) ViewBindings.findChildViewById(revealView, 2131362499) != null) {
                                                                                                                                                                                                                        id6 = 2131363985;
                                                                                                                                                                                                                        if ((TextView) ViewBindings.findChildViewById(revealView, 2131363985) != null) {
                                                                                                                                                                                                                            id = 2131363153;
                                                                                                                                                                                                                            // The first LinearLayout is kept as fourthView. The
                                                                                                                                                                                                                            // second one, looked up next, is only checked for
                                                                                                                                                                                                                            // presence.
                                                                                                                                                                                                                            LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(root, 2131363153);
                                                                                                                                                                                                                            if (linearLayout2 != null) {
                                                                                                                                                                                                                                id = 2131363179;
                                                                                                                                                                                                                                if ((LinearLayout) ViewBindings.findChildViewById(root, 2131363179) != null) {
                                                                                                                                                                                                                                    id = 2131363924;
                                                                                                                                                                                                                                    // Becomes eighthSlot, which getToolbarDocs reads
                                                                                                                                                                                                                                    // back.
                                                                                                                                                                                                                                    Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(root, 2131363924);
                                                                                                                                                                                                                                    if (toolbar != null) {
                                                                                                                                                                                                                                        id = 2131364267;
                                                                                                                                                                                                                                        // These four TextViews fill firstText, secondText,
                                                                                                                                                                                                                                        // seventhView and ninthSlot, in lookup order.
                                                                                                                                                                                                                                        TextView textView7 = (TextView) ViewBindings.findChildViewById(root, 2131364267);
                                                                                                                                                                                                                                        if (textView7 != null) {
                                                                                                                                                                                                                                            id = 2131364268;
                                                                                                                                                                                                                                            TextView textView8 = (TextView) ViewBindings.findChildViewById(root, 2131364268);
                                                                                                                                                                                                                                            if (textView8 != null) {
                                                                                                                                                                                                                                                id = 2131364269;
                                                                                                                                                                                                                                                TextView textView9 = (TextView) ViewBindings.findChildViewById(root, 2131364269);
                                                                                                                                                                                                                                                if (textView9 != null) {
                                                                                                                                                                                                                                                    id = 2131364270;
                                                                                                                                                                                                                                                    TextView textView10 = (TextView) ViewBindings.findChildViewById(root, 2131364270);
                                                                                                                                                                                                                                                    if (textView10 != null) {
                                                                                                                                                                                                                                                        id = 2131364559;
                                                                                                                                                                                                                                                        // This is the last required view, stored as
                                                                                                                                                                                                                                                        // sixthView. If it is absent, the miss is reported
                                                                                                                                                                                                                                                        // through id like any other root-level lookup.
                                                                                                                                                                                                                                                        View bottomView = ViewBindings.findChildViewById(root, 2131364559);
                                                                                                                                                                                                                                                        if (bottomView != null) {
                                                                                                                                                                                                                                                            // The argument order follows the variant 0
                                                                                                                                                                                                                                                            // constructor, not lookup order. The tab wrapper
                                                                                                                                                                                                                                                            // goes second and the AppBarLayout third, and the
                                                                                                                                                                                                                                                            // root appears twice, as mainLayout and as
                                                                                                                                                                                                                                                            // secondLayout.
                                                                                                                                                                                                                                                            return new MainLayoutBinding(constraintLayout, viewHolderWrapper, appBarLayout, constraintLayout, constraintLayout2, constraintLayout3, constraintLayout4, collapsingToolbarLayout, linearLayout, childView, imageView, imageView2, simpleRootBinding, seekBarBinding, activityBinding, lottieAnimationView, linearLayout2, toolbar, textView7, textView8, textView9, textView10, bottomView);
                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                }
                                                                                                                                                                                                                            }
                                                                                                                                                                                                                            // Reached when any root-level lookup after the
                                                                                                                                                                                                                            // reveal section fails. Leaving inner leads to break
                                                                                                                                                                                                                            // outer and then to the final throw, which reports
                                                                                                                                                                                                                            // id.
                                                                                                                                                                                                                            break inner;
                                                                                                                                                                                                                        }
                                                                                                                                                                                                                    }
                                                                                                                                                                                                                }
                                                                                                                                                                                                                // Reached only when a reveal section child is
                                                                                                                                                                                                                // missing. id6 is resolved through that section's
                                                                                                                                                                                                                // resources.
                                                                                                                                                                                                                String name = revealView.getResources().getResourceName(id6);
                                                                                                                                                                                                                throw new NullPointerException("Missing required view with ID: ".concat(name));
                                                                                                                                                                                                            }
                                                                                                                                                                                                        }
                                                                                                                                                                                                    }
                                                                                                                                                                                                    // Reached when either root-level LottieAnimationView
                                                                                                                                                                                                    // or the reveal section root is missing, so the
                                                                                                                                                                                                    // error names id rather than a nested id.
                                                                                                                                                                                                    break inner;
                                                                                                                                                                                                }
                                                                                                                                                                                            }
                                                                                                                                                                                        }
                                                                                                                                                                                        // Reached when the banner section lacks its
                                                                                                                                                                                        // FrameLayout, card view or ShimmerFrameLayout; the
                                                                                                                                                                                        // message names id5.
                                                                                                                                                                                        String name = activityView.getResources().getResourceName(id5);
                                                                                                                                                                                        throw new NullPointerException("Missing required view with ID: ".concat(name));
                                                                                                                                                                                    }
                                                                                                                                                                                    // Reached when the banner section root itself is
                                                                                                                                                                                    // missing after the seek-bar section passed all its
                                                                                                                                                                                    // checks.
                                                                                                                                                                                    break inner;
                                                                                                                                                                                }
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                        // Reached when a seek-bar section child is missing,
                                                                                        // and the message names id4. A missing seek-bar
                                                                                        // section root never gets here, because the
                                                                                        // enclosing if is not entered.
                                                                                        String name = seekBarView.getResources().getResourceName(id4);
                                                                                        throw new NullPointerException("Missing required view with ID: ".concat(name));
                                                                                    }
                                                                                }
                                                                                // Reached through any break inner, or when the
                                                                                // seek-bar section root is missing. It jumps
                                                                                // straight to the final throw.
                                                                                break outer;
                                                                            }
                                                                        }
                                                                    }
                                                                    // Reached when a header child is missing; id3 is
                                                                    // resolved through the header's resources.
                                                                    String name = simpleRootView.getResources().getResourceName(id3);
                                                                    throw new NullPointerException("Missing required view with ID: ".concat(name));
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Reached when any root-level view from the AppBarLayout through the
                        // header root is missing.
                        break outer;
                    }
                }
                // Reached when the tab section is present but lacks its HomeTabBar or ViewPager.
                String name = tabSection.getResources().getResourceName(id2);
                throw new NullPointerException("Missing required view with ID: ".concat(name));
            }
        }
        // Worked case: the tab section is complete but the AppBarLayout is absent. id was set to
        // 2131361945 before that lookup, the check fails, break outer lands here, and the message
        // names that id's resource.
        String name = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    /**
     * The card layout's check that InterstitialAdHolder.bindCardLayout made (that R8-merged holder is
     * out of the build): the card's four children must exist and the card must be a CardView.
     */
    private static void requireCardLayout(View cardView) {
        // The ids are checked in array order, so if several are missing, only the first is
        // reported.
        int[] ids = {2131362054, 2131362625, 2131363178, 2131363865};
        for (int id : ids) {
            // The name is resolved through the card's resources, so the message names the missing
            // child rather than the card.
            if (ViewBindings.findChildViewById(cardView, id) == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(cardView.getResources().getResourceName(id)));
            }
        }
        CardView card = (CardView) cardView;
    }

    /**
     * Inflates the scroll layout and returns a variant 3 binding. Unlike inflateHome it has no
     * nested sections, so one id variable tracks every lookup, and a single throw at the end
     * reports the first view found missing.
     */
    public static MainLayoutBinding inflateScroll(LayoutInflater layoutInflater) {
        // The root is inflated detached and must be a ScrollView, or the cast on the next line
        // throws ClassCastException.
        View root = layoutInflater.inflate(2131558610, null, false);
        ScrollView scrollView = (ScrollView) root;
        int id = 2131362177;
        // This first ConstraintLayout only has to exist. The one after it becomes mainLayout,
        // which is why getRoot must return thirdSlot rather than mainLayout for this variant.
        if ((ConstraintLayout) ViewBindings.findChildViewById(root, 2131362177) != null) {
            id = 2131362183;
            ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(root, 2131362183);
            if (constraintLayout != null) {
                id = 2131362186;
                // This LinearLayout and the ConstraintLayout after it are presence checks only.
                if (((LinearLayout) ViewBindings.findChildViewById(root, 2131362186)) != null) {
                    id = 2131362228;
                    if (((ConstraintLayout) ViewBindings.findChildViewById(root, 2131362228)) != null) {
                        id = 2131362486;
                        // The EditText and the ShapeableImageView after it become firstView and
                        // secondView.
                        EditText editText = (EditText) ViewBindings.findChildViewById(root, 2131362486);
                        if (editText != null) {
                            id = 2131362989;
                            ShapeableImageView shapeableImageView = (ShapeableImageView) ViewBindings.findChildViewById(root, 2131362989);
                            if (shapeableImageView != null) {
                                id = 2131363406;
                                // Four ProgressBars in a row fill thirdView through sixthView, in
                                // lookup order.
                                ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(root, 2131363406);
                                if (progressBar != null) {
                                    id = 2131363407;
                                    ProgressBar progressBar2 = (ProgressBar) ViewBindings.findChildViewById(root, 2131363407);
                                    if (progressBar2 != null) {
                                        id = 2131363408;
                                        ProgressBar progressBar3 = (ProgressBar) ViewBindings.findChildViewById(root, 2131363408);
                                        if (progressBar3 != null) {
                                            id = 2131363409;
                                            ProgressBar progressBar4 = (ProgressBar) ViewBindings.findChildViewById(root, 2131363409);
                                            if (progressBar4 != null) {
                                                id = 2131363874;
                                                // These four ConstraintLayouts become secondLayout,
                                                // thirdLayout, firstSlot and secondSlot.
                                                ConstraintLayout constraintLayout2 = (ConstraintLayout) ViewBindings.findChildViewById(root, 2131363874);
                                                if (constraintLayout2 != null) {
                                                    id = 2131363879;
                                                    ConstraintLayout constraintLayout3 = (ConstraintLayout) ViewBindings.findChildViewById(root, 2131363879);
                                                    if (constraintLayout3 != null) {
                                                        id = 2131363880;
                                                        ConstraintLayout constraintLayout4 = (ConstraintLayout) ViewBindings.findChildViewById(root, 2131363880);
                                                        if (constraintLayout4 != null) {
                                                            id = 2131363881;
                                                            ConstraintLayout constraintLayout5 = (ConstraintLayout) ViewBindings.findChildViewById(root, 2131363881);
                                                            if (constraintLayout5 != null) {
                                                                id = 2131364194;
                                                                // Seventeen TextViews are looked up from here on,
                                                                // with presence-only checks mixed in between the
                                                                // kept ones. Eleven are passed to the constructor.
                                                                TextView textView = (TextView) ViewBindings.findChildViewById(root, 2131364194);
                                                                if (textView != null) {
                                                                    id = 2131364195;
                                                                    TextView textView2 = (TextView) ViewBindings.findChildViewById(root, 2131364195);
                                                                    if (textView2 != null) {
                                                                        id = 2131364198;
                                                                        TextView textView3 = (TextView) ViewBindings.findChildViewById(root, 2131364198);
                                                                        if (textView3 != null) {
                                                                            id = 2131364202;
                                                                            TextView textView4 = (TextView) ViewBindings.findChildViewById(root, 2131364202);
                                                                            if (textView4 != null) {
                                                                                id = 2131364234;
                                                                                if ((TextView) ViewBindings.findChildViewById(root, 2131364234) != null) {
                                                                                    id = 2131364250;
                                                                                    TextView textView5 = (TextView) ViewBindings.findChildViewById(root, 2131364250);
                                                                                    if (textView5 != null) {
                                                                                        id = 2131364251;
                                                                                        TextView textView6 = (TextView) ViewBindings.findChildViewById(root, 2131364251);
                                                                                        if (textView6 != null) {
                                                                                            id = 2131364265;
                                                                                            if ((TextView) ViewBindings.findChildViewById(root, 2131364265) != null) {
                                                                                                id = 2131364266;
                                                                                                TextView textView7 = (TextView) ViewBindings.findChildViewById(root, 2131364266);
                                                                                                if (textView7 != null) {
                                                                                                    id = 2131364300;
                                                                                                    if ((TextView) ViewBindings.findChildViewById(root, 2131364300) != null) {
                                                                                                        id = 2131364301;
                                                                                                        TextView textView8 = (TextView) ViewBindings.findChildViewById(root, 2131364301);
                                                                                                        if (textView8 != null) {
                                                                                                            id = 2131364304;
                                                                                                            if ((TextView) ViewBindings.findChildViewById(root, 2131364304) != null) {
                                                                                                                id = 2131364318;
                                                                                                                TextView textView9 = (TextView) ViewBindings.findChildViewById(root, 2131364318);
                                                                                                                if (textView9 != null) {
                                                                                                                    id = 2131364319;
                                                                                                                    if ((TextView) ViewBindings.findChildViewById(root, 2131364319) != null) {
                                                                                                                        id = 2131364320;
                                                                                                                        TextView textView10 = (TextView) ViewBindings.findChildViewById(root, 2131364320);
                                                                                                                        if (textView10 != null) {
                                                                                                                            id = 2131364389;
                                                                                                                            TextView textView11 = (TextView) ViewBindings.findChildViewById(root, 2131364389);
                                                                                                                            if (textView11 != null) {
                                                                                                                                id = 2131364407;
                                                                                                                                // This last lookup is a presence check only, so its
                                                                                                                                // absence still fails inflation after everything
                                                                                                                                // else was found.
                                                                                                                                if ((TextView) ViewBindings.findChildViewById(root, 2131364407) != null) {
                                                                                                                                    // The ScrollView goes first so it lands in
                                                                                                                                    // thirdSlot. The eleven kept TextViews fill
                                                                                                                                    // firstText, secondText, seventhView, ninthSlot,
                                                                                                                                    // firstImage, secondImage and fourthSlot through
                                                                                                                                    // eighthSlot.
                                                                                                                                    return new MainLayoutBinding(scrollView, constraintLayout, editText, shapeableImageView, progressBar, progressBar2, progressBar3, progressBar4, constraintLayout2, constraintLayout3, constraintLayout4, constraintLayout5, textView, textView2, textView3, textView4, textView5, textView6, textView7, textView8, textView9, textView10, textView11);
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Worked case: every view up to the EditText exists but the ShapeableImageView is absent.
        // id holds 2131362989 when that check fails, and the message names that resource.
        String name = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    /**
     * Variant 3 constructor. Its first parameter is the ScrollView root, stored in thirdSlot,
     * where getRoot's default branch expects it.
     */
    public MainLayoutBinding(ScrollView thirdSlot, ConstraintLayout mainLayout, EditText firstView, ShapeableImageView secondView, ProgressBar thirdView, ProgressBar fourthView, ProgressBar fifthView, ProgressBar sixthView, ConstraintLayout secondLayout, ConstraintLayout thirdLayout, ConstraintLayout firstSlot, ConstraintLayout secondSlot, TextView firstText, TextView secondText, TextView seventhView, TextView ninthSlot, TextView firstImage, TextView secondImage, TextView fourthSlot, TextView fifthSlot, TextView sixthSlot, TextView seventhSlot, TextView eighthSlot) {
        this.variant = 3;
        this.thirdSlot = thirdSlot;
        this.mainLayout = mainLayout;
        this.firstView = firstView;
        this.secondView = secondView;
        this.thirdView = thirdView;
        this.fourthView = fourthView;
        this.fifthView = fifthView;
        this.sixthView = sixthView;
        this.secondLayout = secondLayout;
        this.thirdLayout = thirdLayout;
        this.firstSlot = firstSlot;
        this.secondSlot = secondSlot;
        this.firstText = firstText;
        this.secondText = secondText;
        this.seventhView = seventhView;
        this.ninthSlot = ninthSlot;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.fourthSlot = fourthSlot;
        this.fifthSlot = fifthSlot;
        this.sixthSlot = sixthSlot;
        this.seventhSlot = seventhSlot;
        this.eighthSlot = eighthSlot;
    }

    /**
     * Variant 2 constructor, taking views the caller has already found. thirdSlot receives a
     * DetailPanelBinding, thirdView a FlexibleSwitch and several slots GradientTextViews or
     * TextViews. The accessors that cast thirdSlot, fourthSlot, sixthSlot or eighthSlot therefore
     * do not match what is stored here.
     */
    public MainLayoutBinding(ConstraintLayout mainLayout, TextView firstText, ConstraintLayout secondLayout, ConstraintLayout thirdLayout, ConstraintLayout firstSlot, ConstraintLayout secondSlot, DetailPanelBinding thirdSlot, ImageView firstImage, ImageView secondImage, ImageView firstView, ImageView secondView, View fifthView, FlexibleSwitch thirdView, TextView secondText, TextView seventhView, TextView ninthSlot, GradientTextView fourthView, GradientTextView sixthView, GradientTextView fourthSlot, TextView fifthSlot, TextView sixthSlot, TextView seventhSlot, TextView eighthSlot) {
        // With this value, getRoot returns mainLayout.
        this.variant = 2;
        this.mainLayout = mainLayout;
        this.firstText = firstText;
        this.secondLayout = secondLayout;
        this.thirdLayout = thirdLayout;
        this.firstSlot = firstSlot;
        this.secondSlot = secondSlot;
        this.thirdSlot = thirdSlot;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.firstView = firstView;
        this.secondView = secondView;
        this.fifthView = fifthView;
        this.thirdView = thirdView;
        this.secondText = secondText;
        this.seventhView = seventhView;
        this.ninthSlot = ninthSlot;
        this.fourthView = fourthView;
        this.sixthView = sixthView;
        this.fourthSlot = fourthSlot;
        this.fifthSlot = fifthSlot;
        this.sixthSlot = sixthSlot;
        this.seventhSlot = seventhSlot;
        this.eighthSlot = eighthSlot;
    }

    /**
     * Variant 0 constructor, called by inflateHome in this class. Its parameter names map each
     * found view onto a generic field, and that caller passes the root both as mainLayout and as
     * secondLayout.
     */
    public MainLayoutBinding(ConstraintLayout mainLayout, ViewHolderWrapper thirdSlot, AppBarLayout firstView, ConstraintLayout secondLayout, ConstraintLayout thirdLayout, ConstraintLayout firstSlot, ConstraintLayout secondSlot, CollapsingToolbarLayout secondView, LinearLayout thirdView, View fifthView, ImageView firstImage, ImageView secondImage, SimpleRootBinding fourthSlot, SeekBarBinding fifthSlot, ActivityBinding sixthSlot, LottieAnimationView seventhSlot, LinearLayout fourthView, Toolbar eighthSlot, TextView firstText, TextView secondText, TextView seventhView, TextView ninthSlot, View sixthView) {
        // Variant 0 is the layout that every named accessor above assumes when it casts a slot.
        this.variant = 0;
        this.mainLayout = mainLayout;
        this.thirdSlot = thirdSlot;
        this.firstView = firstView;
        this.secondLayout = secondLayout;
        this.thirdLayout = thirdLayout;
        this.firstSlot = firstSlot;
        this.secondSlot = secondSlot;
        this.secondView = secondView;
        this.thirdView = thirdView;
        this.fifthView = fifthView;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.fourthSlot = fourthSlot;
        this.fifthSlot = fifthSlot;
        this.sixthSlot = sixthSlot;
        this.seventhSlot = seventhSlot;
        this.fourthView = fourthView;
        this.eighthSlot = eighthSlot;
        this.firstText = firstText;
        this.secondText = secondText;
        this.seventhView = seventhView;
        this.ninthSlot = ninthSlot;
        this.sixthView = sixthView;
    }
}
