/*
 * Inflates the detail screen's layout and resolves a long list of its children into typed final
 * fields, used by the screen and its more-option dialogs. inflate looks up each child id in a
 * fixed sequence inside nested null checks. The first id that finds nothing stops the chain and is
 * reported in a NullPointerException; only a complete chain reaches the constructor. Many
 * looked-up views are required to exist but are not passed on. The constructor stores each of its
 * 38 views under one primary field, then again under dialog-facing alias names, so many fields
 * share one object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

import androidx.viewbinding.ViewBindings;

/**
 * Every field is final and set once in the constructor; getRoot exposes only the inflated root.
 * Aliases share objects, so any state set on a view through one field is what every other field
 * naming that view sees, whether visibility, text or a click listener. For example, setting a
 * click listener through btnCompress replaces one set through compressPdfView or footerLayout,
 * because all three hold the same view.
 */
public final class ScreenDetailBinding implements ViewBinding {

    /**
     * The inflated layout root. inflate casts it to ConstraintLayout only at the constructor call,
     * after every child lookup has succeeded, and getRoot returns it.
     */
    public final ConstraintLayout rootView;

    /**
     * Filled by the first lookup in inflate. A layout lacking this view fails before any other
     * child is checked, and the error names this id.
     */
    public final ConstraintLayout headerLayout;

    /**
     * Filled from the third lookup. The Barrier checked just before it must exist but is never
     * stored.
     */
    public final ConstraintLayout bodyLayout;

    /**
     * The constructor receives this view as visualization and also stores it as compressPdfBadge.
     */
    public final LottieAnimationView loadingAnimation;

    /**
     * One view under three names: this field, compressPdfView and btnCompress. btnCompress is
     * typed only as View.
     */
    public final ConstraintLayout footerLayout;

    /**
     * Carried in by the constructor parameter navText and also exposed as dateTv.
     */
    public final TextView titleText;

    /**
     * Also exposed as buttonDeleteWrapper. That alias is typed only as View, so callers using it
     * need a cast to reach LinearLayout methods.
     */
    public final LinearLayout titleRow;

    /**
     * Comes from the lookup that inflate assigns to its local avatarImage. The constructor names
     * this parameter indicator2, while inflate's own local indicator2 is a different view that is
     * never passed in.
     */
    public final ImageView avatarImage;

    /**
     * Passed in as the parameter label. inflate's local named label is another TextView and does
     * not end up here.
     */
    public final TextView subtitleText;

    /**
     * Also exposed as buttonFavouriteWrapper, typed there only as View.
     */
    public final LinearLayout subtitleRow;

    /**
     * Carried by the constructor parameter text. It has no alias, so this is its only name.
     */
    public final TextView captionText;

    /**
     * Carried by the constructor parameter guard and also exposed as grpConvertPdf. A
     * ConstraintLayout Group applies its visibility to the views it references, so hiding it
     * through either name hides the same set.
     */
    public final Group groupHeader;

    /**
     * Filled from inflate's group1 and also exposed as grpSplit.
     */
    public final Group groupBody;

    /**
     * Filled from inflate's group2 and also exposed as grpLocateFolder.
     */
    public final Group groupFooter;

    /**
     * Filled from inflate's group3 and also exposed as grpLock.
     */
    public final Group groupActions;

    /**
     * Filled from inflate's group4 and also exposed as grpUnLock.
     */
    public final Group groupDetails;

    /**
     * Filled from inflate's group5 and also exposed as grpMerge.
     */
    public final Group groupMeta;

    /**
     * Filled from inflate's group6 and also exposed as grpMovePdf.
     */
    public final Group groupExtras;

    /**
     * Looked up without a cast, so any view type with its id is accepted. It is passed in as field
     * and has no alias.
     */
    public final View separatorTop;

    /**
     * Passed in as field2. Like separatorTop, it is accepted as any View and has no alias.
     */
    public final View separatorBottom;

    /**
     * Also exposed as ivDocThumb. inflate also finds a local iconPrimary2, which is a different
     * view and is not stored.
     */
    public final ImageView iconPrimary;

    /**
     * Also exposed as llFolderLocation.
     */
    public final LinearLayout buttonRow;

    /**
     * Stored only under this name; no alias points at it.
     */
    public final ConstraintLayout panelLeft;

    /**
     * Filled from inflate's iconSecondary2, not from its local iconSecondary, and also exposed as
     * lockIv.
     */
    public final ImageView iconSecondary;

    /**
     * Also exposed as buttonLockWrapper, typed there only as View.
     */
    public final ConstraintLayout panelRight;

    /**
     * Also exposed as buttonMergeWrapper, typed there only as View.
     */
    public final ConstraintLayout panelExtra;

    /**
     * Also exposed as moveDocBadge.
     */
    public final LottieAnimationView successAnimation;

    /**
     * Filled from inflate's local section and also exposed as buttonRenameWrapper.
     */
    public final LinearLayout statsRow;

    /**
     * Filled from inflate's picture2_2 through the constructor parameter picture. inflate's own
     * local statsIcon is a different view that is not stored.
     */
    public final ImageView statsIcon;

    /**
     * Filled from inflate's label2_3 through the constructor parameter label2. inflate's local
     * label2 is another view and is not stored.
     */
    public final TextView statsLabel;

    /**
     * Filled from inflate's panelGroup and also exposed as savePdfView.
     */
    public final ConstraintLayout statsPanel;

    /**
     * Also exposed as buttonShareWrapper.
     */
    public final LinearLayout footerRow;

    /**
     * Passed in as visualization2 and also exposed as signDocBadge.
     */
    public final LottieAnimationView progressAnimation;

    /**
     * Passed in as section3 and also exposed as btnSign. inflate's local section3 is a different
     * ConstraintLayout that is not stored.
     */
    public final ConstraintLayout contentPanel;

    /**
     * Passed in as section2 and also exposed as buttonSplitWrapper. inflate's local section2 is a
     * LinearLayout that is not stored.
     */
    public final ConstraintLayout actionPanel;

    /**
     * Passed in as justify and also exposed as syncDriveView.
     */
    public final ConstraintLayout detailPanel;

    /**
     * Passed in as textView. inflate's local textView is a different view, found early in the
     * chain and not stored.
     */
    public final TextView badgeText;

    /**
     * Filled from the last lookup, whose local in inflate is named rootLayout. It is a child of
     * the root, not the root, and is also exposed as buttonUnlockWrapper.
     */
    public final ConstraintLayout badgePanel;

    // The more-option dialogs' names for the views above (by the views' ids)
    public final LottieAnimationView compressPdfBadge;
    /**
     * The same LottieAnimationView as successAnimation, so starting, stopping or hiding it through
     * either name acts on one animation.
     */
    public final LottieAnimationView moveDocBadge;
    /**
     * The same LottieAnimationView as progressAnimation.
     */
    public final LottieAnimationView signDocBadge;
    /**
     * The same ConstraintLayout as footerLayout, and the view btnCompress is set from.
     */
    public final ConstraintLayout compressPdfView;
    /**
     * The same TextView as titleText, so text set through either name shows in one place.
     */
    public final TextView dateTv;
    /**
     * The same ImageView as iconPrimary.
     */
    public final ImageView ivDocThumb;
    /**
     * The same ImageView as iconSecondary.
     */
    public final ImageView lockIv;
    /**
     * The same LinearLayout as buttonRow.
     */
    public final LinearLayout llFolderLocation;
    /**
     * The same ConstraintLayout as detailPanel.
     */
    public final ConstraintLayout syncDriveView;
    /**
     * The same Group as groupHeader.
     */
    public final Group grpConvertPdf;
    /**
     * The same Group as groupFooter.
     */
    public final Group grpLocateFolder;
    /**
     * The same Group as groupActions.
     */
    public final Group grpLock;
    /**
     * The same Group as groupMeta.
     */
    public final Group grpMerge;
    /**
     * The same Group as groupExtras.
     */
    public final Group grpMovePdf;
    /**
     * The same Group as groupBody.
     */
    public final Group grpSplit;
    /**
     * The same Group as groupDetails.
     */
    public final Group grpUnLock;
    // The PDF more-option dialog's names for its rows (the same rows as DocumentMoreDialog's by option)
    public final View buttonDeleteWrapper;
    /**
     * The same view as statsRow. Like every name in this group, it is typed only as View, so
     * layout-specific methods need a cast.
     */
    public final View buttonRenameWrapper;
    /**
     * The same view as statsPanel.
     */
    public final View savePdfView;
    /**
     * The same view as subtitleRow.
     */
    public final View buttonFavouriteWrapper;
    /**
     * The same view as footerRow.
     */
    public final View buttonShareWrapper;
    /**
     * The same view as actionPanel.
     */
    public final View buttonSplitWrapper;
    /**
     * The same view as panelExtra.
     */
    public final View buttonMergeWrapper;
    /**
     * The same view as panelRight.
     */
    public final View buttonLockWrapper;
    /**
     * The same view as badgePanel, which is the last child looked up, not the root.
     */
    public final View buttonUnlockWrapper;
    /**
     * The same view as compressPdfView and footerLayout.
     */
    public final View btnCompress;
    /**
     * The same view as contentPanel.
     */
    public final View btnSign;

    /**
     * Parameters are matched purely by position: inflate passes 38 views in the order the
     * parameters are declared. Several names differ from the fields they fill; navText fills
     * titleText and justify fills detailPanel. Reordering either list therefore stores views under
     * the wrong fields whenever the types still line up. No argument is null-checked here. inflate
     * guarantees non-null values, but any other caller must supply them itself.
     */
    public ScreenDetailBinding(
            ConstraintLayout rootView,
            ConstraintLayout header,
            ConstraintLayout body,
            LottieAnimationView visualization,
            ConstraintLayout footer,
            TextView navText,
            LinearLayout panelNav,
            ImageView indicator2,
            TextView label,
            LinearLayout panelLabel,
            TextView text,
            Group guard,
            Group groupBody,
            Group groupFooter,
            Group groupActions,
            Group groupDetails,
            Group groupMeta,
            Group groupExtras,
            View field,
            View field2,
            ImageView iconPrimary,
            LinearLayout buttonRow,
            ConstraintLayout panelLeft,
            ImageView iconSecondary,
            ConstraintLayout panelRight,
            ConstraintLayout panelExtra,
            LottieAnimationView successAnimation,
            LinearLayout section,
            ImageView picture,
            TextView label2,
            ConstraintLayout panelGroup,
            LinearLayout footerRow,
            LottieAnimationView visualization2,
            ConstraintLayout section3,
            ConstraintLayout section2,
            ConstraintLayout justify,
            TextView textView,
            ConstraintLayout rootLayout) {

        // This first block stores each of the 38 parameters under exactly one primary field, in
        // declaration order.
        this.rootView = rootView;
        headerLayout = header;
        bodyLayout = body;
        loadingAnimation = visualization;
        footerLayout = footer;
        titleText = navText;
        titleRow = panelNav;
        avatarImage = indicator2;
        subtitleText = label;
        subtitleRow = panelLabel;
        captionText = text;
        // guard is the first of seven groups. inflate hands in groupHeader here, then group1 to
        // group6 for the six that follow.
        groupHeader = guard;
        this.groupBody = groupBody;
        this.groupFooter = groupFooter;
        this.groupActions = groupActions;
        this.groupDetails = groupDetails;
        this.groupMeta = groupMeta;
        this.groupExtras = groupExtras;
        separatorTop = field;
        separatorBottom = field2;
        // Where a parameter shares its field's name it shadows the field, so the assignment needs
        // this. to reach the field.
        this.iconPrimary = iconPrimary;
        this.buttonRow = buttonRow;
        this.panelLeft = panelLeft;
        this.iconSecondary = iconSecondary;
        this.panelRight = panelRight;
        this.panelExtra = panelExtra;
        this.successAnimation = successAnimation;
        statsRow = section;
        statsIcon = picture;
        statsLabel = label2;
        statsPanel = panelGroup;
        this.footerRow = footerRow;
        progressAnimation = visualization2;
        contentPanel = section3;
        actionPanel = section2;
        detailPanel = justify;
        badgeText = textView;
        badgePanel = rootLayout;
        // From here on every assignment gives an existing view a second name. No new object enters
        // the binding, so the 38 parameters are the only distinct views it holds.
        compressPdfBadge = visualization;
        moveDocBadge = successAnimation;
        signDocBadge = visualization2;
        compressPdfView = footer;
        dateTv = navText;
        ivDocThumb = iconPrimary;
        lockIv = iconSecondary;
        llFolderLocation = buttonRow;
        syncDriveView = justify;
        // The grp aliases map one-to-one onto the seven groups, following the parameter order
        // guard, groupBody, groupFooter, groupActions, groupDetails, groupMeta, groupExtras.
        grpConvertPdf = guard;
        grpSplit = groupBody;
        grpLocateFolder = groupFooter;
        grpLock = groupActions;
        grpUnLock = groupDetails;
        grpMerge = groupMeta;
        grpMovePdf = groupExtras;
        // From here most lines read fields assigned above rather than parameters. Java rejects
        // reading a final field before it is definitely assigned. These lines must therefore stay
        // after the lines that set titleRow, statsRow, statsPanel, subtitleRow, actionPanel,
        // badgePanel, compressPdfView and contentPanel.
        buttonDeleteWrapper = titleRow;
        buttonRenameWrapper = statsRow;
        savePdfView = statsPanel;
        buttonFavouriteWrapper = subtitleRow;
        // footerRow here is the parameter, which shadows the field. Both hold the same view,
        // because the field was set from that parameter above.
        buttonShareWrapper = footerRow;
        buttonSplitWrapper = actionPanel;
        // panelExtra and panelRight on these two lines are likewise the parameters, equal to the
        // fields set from them above.
        buttonMergeWrapper = panelExtra;
        buttonLockWrapper = panelRight;
        buttonUnlockWrapper = badgePanel;
        // btnCompress chains through compressPdfView, so it ends up holding the footer parameter,
        // the same view as footerLayout.
        btnCompress = compressPdfView;
        btnSign = contentPanel;
    }

    /**
     * Builds the whole binding from a fresh inflation, so each call creates a new view tree and a
     * new binding. The chain below runs top to bottom. Each lookup sits inside the previous one's
     * null check, so a missing child stops every later lookup and skips the constructor entirely.
     */
    public static ScreenDetailBinding inflate(LayoutInflater inflater) {

        // A null parent with attachToRoot false returns the layout's root unattached, and its own
        // layout attributes get no parent to build layout params from. Whoever shows getRoot must
        // add it to a container.
        View rootView = inflater.inflate(2131558649, null, false);

        // id is reassigned before each lookup and never after. When the chain breaks, it still
        // holds the id that came back null, which the throw at the end turns into a resource name.
        // For example, if headerLayout is found but the Barrier is not, id holds the second value
        // set, so the message names the Barrier's resource.
        int id = 2131361798;
        // findChildViewById searches rootView's descendants, so a matching id on the root itself
        // would not be found.
        ConstraintLayout headerLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
        if (headerLayout != null) {
            id = 2131361974;
            // The Barrier must exist and actually be a Barrier. A view of another type with this
            // id throws ClassCastException at the cast, before the null check runs. The Barrier is
            // not passed on.
            Barrier cta = (Barrier) ViewBindings.findChildViewById(rootView, id);
            if (cta != null) {
                id = 2131362206;
                ConstraintLayout bodyLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                if (bodyLayout != null) {
                    id = 2131362283;
                    // The first of three Lottie views; it becomes loadingAnimation and
                    // compressPdfBadge.
                    LottieAnimationView loadingAnimation = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
                    if (loadingAnimation != null) {
                        id = 2131362284;
                        // indicator1 and the TextView after it must both be present, but neither
                        // reaches the constructor. The local textView is unrelated to the
                        // constructor parameter textView, which receives badgeText much later.
                        ImageView indicator1 = (ImageView) ViewBindings.findChildViewById(rootView, id);
                        if (indicator1 != null) {
                            id = 2131362285;
                            TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (textView != null) {
                                id = 2131362286;
                                // This single lookup backs three fields at once: footerLayout,
                                // compressPdfView and btnCompress.
                                ConstraintLayout footerLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                if (footerLayout != null) {
                                    id = 2131362299;
                                    // This local indicator2 is a presence check only. The
                                    // constructor parameter of the same name is filled by
                                    // avatarImage further down.
                                    ImageView indicator2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                    if (indicator2 != null) {
                                        id = 2131362300;
                                        // entry, like indicator2, must exist but is dropped after
                                        // the check.
                                        TextView entry = (TextView) ViewBindings.findChildViewById(rootView, id);
                                        if (entry != null) {
                                            id = 2131362347;
                                            // Becomes titleText and dateTv through the constructor
                                            // parameter navText.
                                            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                            if (titleText != null) {
                                                id = 2131362362;
                                                // bullet2 and the local label that follows must
                                                // exist but are not stored. The stored subtitleText
                                                // arrives through the constructor parameter label
                                                // instead.
                                                ImageView bullet2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                if (bullet2 != null) {
                                                    id = 2131362363;
                                                    TextView label = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                    if (label != null) {
                                                        id = 2131362364;
                                                        // Becomes titleRow and, typed only as View,
                                                        // buttonDeleteWrapper.
                                                        LinearLayout titleRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                        if (titleRow != null) {
                                                            id = 2131362475;
                                                            // A Guideline with this id must exist; only its
                                                            // presence and type are checked, and it is not
                                                            // stored.
                                                            Guideline guideline1 = (Guideline) ViewBindings.findChildViewById(rootView, id);
                                                            if (guideline1 != null) {
                                                                id = 2131362506;
                                                                // This is the view stored as avatarImage, passed
                                                                // through the constructor parameter named
                                                                // indicator2.
                                                                ImageView avatarImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                if (avatarImage != null) {
                                                                    id = 2131362507;
                                                                    // Stored as subtitleText through the constructor
                                                                    // parameter label.
                                                                    TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                    if (subtitleText != null) {
                                                                        id = 2131362508;
                                                                        // Stored as subtitleRow and as
                                                                        // buttonFavouriteWrapper.
                                                                        LinearLayout subtitleRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                        if (subtitleRow != null) {
                                                                            id = 2131362518;
                                                                            // Stored as captionText through the parameter text.
                                                                            // It has no alias.
                                                                            TextView captionText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                            if (captionText != null) {
                                                                                id = 2131362669;
                                                                                // The first of seven Group lookups; it becomes
                                                                                // groupHeader and grpConvertPdf.
                                                                                Group groupHeader = (Group) ViewBindings.findChildViewById(rootView, id);
                                                                                if (groupHeader != null) {
                                                                                    // The six groups below are named group1 to group6 in
                                                                                    // lookup order and passed to the constructor in that
                                                                                    // order. group1 becomes groupBody and grpSplit, and
                                                                                    // group6 becomes groupExtras and grpMovePdf.
                                                                                    // Reordering these blocks changes only which id is
                                                                                    // reported first on failure; the argument list alone
                                                                                    // decides which field each group fills.
                                                                                    id = 2131362675;
                                                                                    Group group1 = (Group) ViewBindings.findChildViewById(rootView, id);
                                                                                    if (group1 != null) {
                                                                                        id = 2131362670;
                                                                                        // group2 becomes groupFooter and grpLocateFolder.
                                                                                        Group group2 = (Group) ViewBindings.findChildViewById(rootView, id);
                                                                                        if (group2 != null) {
                                                                                            id = 2131362671;
                                                                                            // group3 becomes groupActions and grpLock.
                                                                                            Group group3 = (Group) ViewBindings.findChildViewById(rootView, id);
                                                                                            if (group3 != null) {
                                                                                                id = 2131362676;
                                                                                                // group4 becomes groupDetails and grpUnLock.
                                                                                                Group group4 = (Group) ViewBindings.findChildViewById(rootView, id);
                                                                                                if (group4 != null) {
                                                                                                    id = 2131362673;
                                                                                                    // group5 becomes groupMeta and grpMerge.
                                                                                                    Group group5 = (Group) ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (group5 != null) {
                                                                                                        id = 2131362674;
                                                                                                        // group6 becomes groupExtras and grpMovePdf; it is
                                                                                                        // the last group, so a failure here means all seven
                                                                                                        // earlier Group ids were found.
                                                                                                        Group group6 = (Group) ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (group6 != null) {
                                                                                                            id = 2131362705;
                                                                                                            // Taken as a plain View with no cast, so any view
                                                                                                            // type passes; it becomes separatorTop.
                                                                                                            View field = ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (field != null) {
                                                                                                                id = 2131362751;
                                                                                                                // The second uncast lookup; it becomes
                                                                                                                // separatorBottom.
                                                                                                                View field2 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                if (field2 != null) {
                                                                                                                    id = 2131362992;
                                                                                                                    // Becomes iconPrimary and ivDocThumb.
                                                                                                                    ImageView iconPrimary = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                    if (iconPrimary != null) {
                                                                                                                        id = 2131363005;
                                                                                                                        // This local iconSecondary must exist but is not
                                                                                                                        // stored. The field iconSecondary is filled from
                                                                                                                        // iconSecondary2 further down.
                                                                                                                        ImageView iconSecondary = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                        if (iconSecondary != null) {
                                                                                                                            id = 2131363012;
                                                                                                                            // picture and the statsIcon after it are presence
                                                                                                                            // checks. The field statsIcon gets picture2_2,
                                                                                                                            // through the constructor parameter picture.
                                                                                                                            ImageView picture = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                            if (picture != null) {
                                                                                                                                id = 2131363033;
                                                                                                                                ImageView statsIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                if (statsIcon != null) {
                                                                                                                                    id = 2131363149;
                                                                                                                                    // Becomes buttonRow and llFolderLocation.
                                                                                                                                    LinearLayout buttonRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                    if (buttonRow != null) {
                                                                                                                                        id = 2131363152;
                                                                                                                                        // This LinearLayout section2 must exist but is not
                                                                                                                                        // stored. The constructor parameter section2
                                                                                                                                        // receives actionPanel, a ConstraintLayout.
                                                                                                                                        LinearLayout section2 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                        if (section2 != null) {
                                                                                                                                            id = 2131363171;
                                                                                                                                            // Likewise this section3 is only checked. The
                                                                                                                                            // constructor parameter section3 receives
                                                                                                                                            // contentPanel.
                                                                                                                                            ConstraintLayout section3 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                            if (section3 != null) {
                                                                                                                                                id = 2131363189;
                                                                                                                                                // picture2 and textView2 must exist and are dropped
                                                                                                                                                // after the check.
                                                                                                                                                ImageView picture2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                if (picture2 != null) {
                                                                                                                                                    id = 2131363190;
                                                                                                                                                    TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                    if (textView2 != null) {
                                                                                                                                                        id = 2131363191;
                                                                                                                                                        // Becomes panelLeft, which has no alias.
                                                                                                                                                        ConstraintLayout panelLeft = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                        if (panelLeft != null) {
                                                                                                                                                            id = 2131363192;
                                                                                                                                                            // This is the view stored as iconSecondary and
                                                                                                                                                            // lockIv.
                                                                                                                                                            ImageView iconSecondary2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                            if (iconSecondary2 != null) {
                                                                                                                                                                id = 2131363197;
                                                                                                                                                                // statsIcon2 and the local label2 are presence
                                                                                                                                                                // checks. The field statsLabel comes from label2_3
                                                                                                                                                                // instead.
                                                                                                                                                                ImageView statsIcon2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                if (statsIcon2 != null) {
                                                                                                                                                                    id = 2131363203;
                                                                                                                                                                    TextView label2 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                    if (label2 != null) {
                                                                                                                                                                        id = 2131363204;
                                                                                                                                                                        // Becomes panelRight and buttonLockWrapper.
                                                                                                                                                                        ConstraintLayout panelRight = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                        if (panelRight != null) {
                                                                                                                                                                            id = 2131363257;
                                                                                                                                                                            // bullet2_2 and label3 must exist but are not
                                                                                                                                                                            // stored.
                                                                                                                                                                            ImageView bullet2_2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                            if (bullet2_2 != null) {
                                                                                                                                                                                id = 2131363260;
                                                                                                                                                                                TextView label3 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                if (label3 != null) {
                                                                                                                                                                                    id = 2131363261;
                                                                                                                                                                                    // Becomes panelExtra and buttonMergeWrapper.
                                                                                                                                                                                    ConstraintLayout panelExtra = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                    if (panelExtra != null) {
                                                                                                                                                                                        id = 2131363287;
                                                                                                                                                                                        // The second Lottie view; it becomes
                                                                                                                                                                                        // successAnimation and moveDocBadge.
                                                                                                                                                                                        LottieAnimationView successAnimation = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                        if (successAnimation != null) {
                                                                                                                                                                                            id = 2131363500;
                                                                                                                                                                                            // iconPrimary2 and label2_2 must exist but are not
                                                                                                                                                                                            // stored, despite names close to stored fields.
                                                                                                                                                                                            ImageView iconPrimary2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                            if (iconPrimary2 != null) {
                                                                                                                                                                                                id = 2131363501;
                                                                                                                                                                                                TextView label2_2 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                if (label2_2 != null) {
                                                                                                                                                                                                    id = 2131363502;
                                                                                                                                                                                                    // The local section becomes statsRow and
                                                                                                                                                                                                    // buttonRenameWrapper.
                                                                                                                                                                                                    LinearLayout section = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                    if (section != null) {
                                                                                                                                                                                                        id = 2131363619;
                                                                                                                                                                                                        // picture2_2 becomes statsIcon through the parameter
                                                                                                                                                                                                        // picture.
                                                                                                                                                                                                        ImageView picture2_2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                        if (picture2_2 != null) {
                                                                                                                                                                                                            id = 2131363620;
                                                                                                                                                                                                            // label2_3 becomes statsLabel through the parameter
                                                                                                                                                                                                            // label2.
                                                                                                                                                                                                            TextView label2_3 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                            if (label2_3 != null) {
                                                                                                                                                                                                                id = 2131363621;
                                                                                                                                                                                                                // panelGroup becomes statsPanel and savePdfView.
                                                                                                                                                                                                                ConstraintLayout panelGroup = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                if (panelGroup != null) {
                                                                                                                                                                                                                    id = 2131363676;
                                                                                                                                                                                                                    // bullet2_3 and label3_2 are checked and then
                                                                                                                                                                                                                    // dropped.
                                                                                                                                                                                                                    ImageView bullet2_3 = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                    if (bullet2_3 != null) {
                                                                                                                                                                                                                        id = 2131363677;
                                                                                                                                                                                                                        TextView label3_2 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                        if (label3_2 != null) {
                                                                                                                                                                                                                            id = 2131363678;
                                                                                                                                                                                                                            // Becomes footerRow and buttonShareWrapper.
                                                                                                                                                                                                                            LinearLayout footerRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                            if (footerRow != null) {
                                                                                                                                                                                                                                id = 2131363692;
                                                                                                                                                                                                                                // The third Lottie view; it becomes
                                                                                                                                                                                                                                // progressAnimation and signDocBadge through the
                                                                                                                                                                                                                                // parameter visualization2.
                                                                                                                                                                                                                                LottieAnimationView progressAnimation = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                if (progressAnimation != null) {
                                                                                                                                                                                                                                    id = 2131363693;
                                                                                                                                                                                                                                    // iconSecondary3 and label2_4 are presence checks
                                                                                                                                                                                                                                    // only.
                                                                                                                                                                                                                                    ImageView iconSecondary3 = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                    if (iconSecondary3 != null) {
                                                                                                                                                                                                                                        id = 2131363694;
                                                                                                                                                                                                                                        TextView label2_4 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                        if (label2_4 != null) {
                                                                                                                                                                                                                                            id = 2131363695;
                                                                                                                                                                                                                                            // Becomes contentPanel and btnSign, passed through
                                                                                                                                                                                                                                            // the parameter section3.
                                                                                                                                                                                                                                            ConstraintLayout contentPanel = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                            if (contentPanel != null) {
                                                                                                                                                                                                                                                id = 2131363712;
                                                                                                                                                                                                                                                // statsIcon2_2 and textView3 must exist but are not
                                                                                                                                                                                                                                                // stored.
                                                                                                                                                                                                                                                ImageView statsIcon2_2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                if (statsIcon2_2 != null) {
                                                                                                                                                                                                                                                    id = 2131363749;
                                                                                                                                                                                                                                                    TextView textView3 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                    if (textView3 != null) {
                                                                                                                                                                                                                                                        id = 2131363755;
                                                                                                                                                                                                                                                        // Becomes actionPanel and buttonSplitWrapper, passed
                                                                                                                                                                                                                                                        // through the parameter section2.
                                                                                                                                                                                                                                                        ConstraintLayout actionPanel = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                        if (actionPanel != null) {
                                                                                                                                                                                                                                                            id = 2131363779;
                                                                                                                                                                                                                                                            // The second Guideline presence check. A view of
                                                                                                                                                                                                                                                            // another type with this id throws
                                                                                                                                                                                                                                                            // ClassCastException rather than reaching the null
                                                                                                                                                                                                                                                            // check.
                                                                                                                                                                                                                                                            Guideline guideline2 = (Guideline) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                            if (guideline2 != null) {
                                                                                                                                                                                                                                                                id = 2131363805;
                                                                                                                                                                                                                                                                // picture2_3 and textView4 are checked and then
                                                                                                                                                                                                                                                                // dropped.
                                                                                                                                                                                                                                                                ImageView picture2_3 = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                if (picture2_3 != null) {
                                                                                                                                                                                                                                                                    id = 2131363806;
                                                                                                                                                                                                                                                                    TextView textView4 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                    if (textView4 != null) {
                                                                                                                                                                                                                                                                        id = 2131363807;
                                                                                                                                                                                                                                                                        // Becomes detailPanel and syncDriveView, passed
                                                                                                                                                                                                                                                                        // through the parameter justify.
                                                                                                                                                                                                                                                                        ConstraintLayout detailPanel = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                        if (detailPanel != null) {
                                                                                                                                                                                                                                                                            id = 2131363937;
                                                                                                                                                                                                                                                                            // The third Guideline check; the value is not
                                                                                                                                                                                                                                                                            // stored.
                                                                                                                                                                                                                                                                            Guideline horizontalGuide = (Guideline) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                            if (horizontalGuide != null) {
                                                                                                                                                                                                                                                                                id = 2131364238;
                                                                                                                                                                                                                                                                                // Becomes badgeText through the parameter textView.
                                                                                                                                                                                                                                                                                TextView badgeText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                if (badgeText != null) {
                                                                                                                                                                                                                                                                                    id = 2131364326;
                                                                                                                                                                                                                                                                                    // textView5 must exist but is not stored.
                                                                                                                                                                                                                                                                                    TextView textView5 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                    if (textView5 != null) {
                                                                                                                                                                                                                                                                                        id = 2131364429;
                                                                                                                                                                                                                                                                                        // Despite its name, this local is cast to TextView,
                                                                                                                                                                                                                                                                                        // so the view with this id must be a TextView. It is
                                                                                                                                                                                                                                                                                        // not stored.
                                                                                                                                                                                                                                                                                        TextView guideline = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                        if (guideline != null) {
                                                                                                                                                                                                                                                                                            id = 2131364516;
                                                                                                                                                                                                                                                                                            // picture2_4 and label4_2 are the last presence-only
                                                                                                                                                                                                                                                                                            // checks in the chain.
                                                                                                                                                                                                                                                                                            ImageView picture2_4 = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                            if (picture2_4 != null) {
                                                                                                                                                                                                                                                                                                id = 2131364520;
                                                                                                                                                                                                                                                                                                TextView label4_2 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                if (label4_2 != null) {
                                                                                                                                                                                                                                                                                                    id = 2131364521;
                                                                                                                                                                                                                                                                                                    // The last lookup. This ConstraintLayout becomes
                                                                                                                                                                                                                                                                                                    // badgePanel and buttonUnlockWrapper; it is a child
                                                                                                                                                                                                                                                                                                    // found under rootView, not the inflated root.
                                                                                                                                                                                                                                                                                                    ConstraintLayout rootLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                    if (rootLayout != null) {
                                                                                                                                                                                                                                                                                                        // Reached only when every lookup above returned a
                                                                                                                                                                                                                                                                                                        // view. The 38 arguments are positional. The first
                                                                                                                                                                                                                                                                                                        // is the inflated root cast to ConstraintLayout,
                                                                                                                                                                                                                                                                                                        // which throws ClassCastException if the layout's
                                                                                                                                                                                                                                                                                                        // root is another type, and only after all lookups
                                                                                                                                                                                                                                                                                                        // have run.
                                                                                                                                                                                                                                                                                                        return new ScreenDetailBinding(
                                                                                                                                                                                                                                                                                                                (ConstraintLayout) rootView,
                                                                                                                                                                                                                                                                                                                headerLayout,
                                                                                                                                                                                                                                                                                                                bodyLayout,
                                                                                                                                                                                                                                                                                                                loadingAnimation,
                                                                                                                                                                                                                                                                                                                footerLayout,
                                                                                                                                                                                                                                                                                                                titleText,
                                                                                                                                                                                                                                                                                                                titleRow,
                                                                                                                                                                                                                                                                                                                avatarImage,
                                                                                                                                                                                                                                                                                                                subtitleText,
                                                                                                                                                                                                                                                                                                                subtitleRow,
                                                                                                                                                                                                                                                                                                                captionText,
                                                                                                                                                                                                                                                                                                                groupHeader,
                                                                                                                                                                                                                                                                                                                group1,
                                                                                                                                                                                                                                                                                                                group2,
                                                                                                                                                                                                                                                                                                                group3,
                                                                                                                                                                                                                                                                                                                group4,
                                                                                                                                                                                                                                                                                                                group5,
                                                                                                                                                                                                                                                                                                                group6,
                                                                                                                                                                                                                                                                                                                field,
                                                                                                                                                                                                                                                                                                                field2,
                                                                                                                                                                                                                                                                                                                iconPrimary,
                                                                                                                                                                                                                                                                                                                buttonRow,
                                                                                                                                                                                                                                                                                                                panelLeft,
                                                                                                                                                                                                                                                                                                                iconSecondary2,
                                                                                                                                                                                                                                                                                                                panelRight,
                                                                                                                                                                                                                                                                                                                panelExtra,
                                                                                                                                                                                                                                                                                                                successAnimation,
                                                                                                                                                                                                                                                                                                                section,
                                                                                                                                                                                                                                                                                                                picture2_2,
                                                                                                                                                                                                                                                                                                                label2_3,
                                                                                                                                                                                                                                                                                                                panelGroup,
                                                                                                                                                                                                                                                                                                                footerRow,
                                                                                                                                                                                                                                                                                                                progressAnimation,
                                                                                                                                                                                                                                                                                                                contentPanel,
                                                                                                                                                                                                                                                                                                                actionPanel,
                                                                                                                                                                                                                                                                                                                detailPanel,
                                                                                                                                                                                                                                                                                                                badgeText,
                                                                                                                                                                                                                                                                                                                rootLayout
                                                                                                                                                                                                                                                                                                        );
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

        // Reached whenever any lookup returned null, with id holding that lookup's value.
        // getResourceName turns it into the package:type/entry form for the message. The exception
        // type is NullPointerException even though nothing was dereferenced.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }

    @Override
    public View getRoot() {
        // Returns the inflated root, not rootLayout, which is a child stored as badgePanel.
        return rootView;
    }
}
