/*
 * Serves three roles, chosen by the constructor used. As a view binding, inflateDialog and
 * inflateShimmerButton check every required child, throw a NullPointerException that names the
 * first missing ID, and fill the ten Object slots with views. DialogBinding(int) fills the same
 * slots with registry objects instead. The add, append and register methods append entries under
 * each registry's own lock, and getModelLoaders and getImageHeaderParsers read them back. build()
 * and putMetadata treat the slots as event properties. Each method casts the slot it reads to the
 * type it expects, so it only works on an instance created in the matching mode.
 */
package app.ui.binding;

import B.B0_2;

import app.ads2.DetailPanelBinding;

import app.watermark.Strings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Registry$NoImageHeaderParserException;
import com.bumptech.glide.Registry$NoModelLoaderAvailableException;
import com.syneza.cam.scanner.free.R;
import com.syneza.cam.scanner.free.utils.ShimmerSweepButton;

import app.ads2.InterstitialAdHolder;
import app.ads2.ToolbarBinding;
import app.executor.AdValueTrackerFactory;
import app.ui.bind.ViewStateHolder;
import app.ui.view.ViewHolderWrapper;
import watermark.ui.AppBindings;
import decoders.DecoderRegistry;
import executors.ExecutorProvider;
import pools.ResourcePool;
import transcode.TranscoderFactory;
import transcode.TranscoderEntry;
import registry.EncoderEntry;
import registry.ResourceEncoderList;
import registry.ResourceDecoderEntry;
import registry.DecoderEntry;
import m4.ModelLoaderFactoryEntry;
import m4.ModelLoaderList;
import m4.CachedLoaders;
import j6.EventData;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class DialogBinding implements ViewBinding {

    /**
     * Inflates the deactivated dialog layout and walks its required children in a fixed order.
     * Views that are needed only to exist are checked and then discarded, and the rest are kept
     * for the binding. A view found under the right ID but of another class fails its cast with a
     * ClassCastException before the null check runs.
     */
    public static DialogBinding inflateDialog(LayoutInflater layoutInflater) {
        // A null parent with attachToParent false returns the layout's own root unattached, so the
        // caller must add it to a window or parent.
        View rootView = layoutInflater.inflate(R.layout.deactivated_dialog, null, false);
        // id always holds the ID being checked when a lookup fails, so the error thrown after the
        // nested checks names the first missing view.
        int id = R.id.shimmerButton;
        TextView buttonView = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (buttonView != null) {
            id = R.id.deactivated_dialog;
            // deactivated_dialog, app_logo, logoLayout, just, code, textName, textPhone and
            // textProductID are checked for presence only and are not stored.
            if (((ConstraintLayout) ViewBindings.findChildViewById(rootView, id)) != null) {
                id = R.id.appIcon;
                ImageView appIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (appIcon != null) {
                    id = R.id.app_logo;
                    if (((ImageView) ViewBindings.findChildViewById(rootView, id)) != null) {
                        id = R.id.logoLayout;
                        if (((ConstraintLayout) ViewBindings.findChildViewById(rootView, id)) != null) {
                            id = R.id.message;
                            TextView messageView = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (messageView != null) {
                                id = R.id.key;
                                TextView keyView = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (keyView != null) {
                                    id = R.id.just;
                                    if (((TextView) ViewBindings.findChildViewById(rootView, id)) != null) {
                                        id = R.id.code;
                                        if (((TextView) ViewBindings.findChildViewById(rootView, id)) != null) {
                                            id = R.id.name;
                                            TextView nameView = (TextView) ViewBindings.findChildViewById(rootView, id);
                                            if (nameView != null) {
                                                id = R.id.phone;
                                                TextView phoneView = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                if (phoneView != null) {
                                                    id = R.id.textEmail;
                                                    TextView emailView = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                    if (emailView != null) {
                                                        id = R.id.textName;
                                                        if (((TextView) ViewBindings.findChildViewById(rootView, id)) != null) {
                                                            id = R.id.textPhone;
                                                            if (((TextView) ViewBindings.findChildViewById(rootView, id)) != null) {
                                                                id = R.id.textProductID;
                                                                if (((TextView) ViewBindings.findChildViewById(rootView, id)) != null) {
                                                                    id = R.id.title;
                                                                    TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                    if (titleView != null) {
                                                                        id = R.id.viewLine2;
                                                                        View divider = ViewBindings.findChildViewById(rootView, id);
                                                                        if (divider != null) {
                                                                            // Variant 2 stores the views by position: button in
                                                                            // encoders, appIcon in bitmapDecoders, message in
                                                                            // resourceDecoders, key in rewinders, name in
                                                                            // autoMetadata, phone in headerParsers, email in
                                                                            // cachePool, title in encoderList and divider in
                                                                            // loadPathFactory. The root cast assumes the
                                                                            // layout's top element is a ConstraintLayout.
                                                                            return new DialogBinding((ConstraintLayout) rootView,
                                                                                    buttonView, appIcon, messageView, keyView,
                                                                                    nameView, phoneView, emailView, titleView,
                                                                                    divider, 2);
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
        // Reached only when a check fails. For example, a missing appIcon gives "Missing required
        // view with ID: " followed by the full package:type/entry name of R.id.appIcon.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Follows the same check order as inflateDialog on the shimmer_button layout, with two
     * differences: shimmerButton must be a ShimmerSweepButton, and tvConfirm2 is an extra required
     * ImageView checked just before viewLine2.
     */
    public static DialogBinding inflateShimmerButton(LayoutInflater layoutInflater) {
        View rootView = layoutInflater.inflate(R.layout.shimmer_button, null, false);
        int id = R.id.shimmerButton;
        ShimmerSweepButton shimmerSweepButton = (ShimmerSweepButton) ViewBindings.findChildViewById(rootView, id);
        if (shimmerSweepButton != null) {
            id = R.id.deactivated_dialog;
            if (((ConstraintLayout) ViewBindings.findChildViewById(rootView, id)) != null) {
                id = R.id.appIcon;
                ImageView appIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (appIcon != null) {
                    id = R.id.app_logo;
                    if (((ImageView) ViewBindings.findChildViewById(rootView, id)) != null) {
                        id = R.id.logoLayout;
                        if (((ConstraintLayout) ViewBindings.findChildViewById(rootView, id)) != null) {
                            id = R.id.message;
                            TextView messageView = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (messageView != null) {
                                id = R.id.key;
                                TextView keyView = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (keyView != null) {
                                    id = R.id.just;
                                    if (((TextView) ViewBindings.findChildViewById(rootView, id)) != null) {
                                        id = R.id.code;
                                        if (((TextView) ViewBindings.findChildViewById(rootView, id)) != null) {
                                            id = R.id.name;
                                            TextView nameView = (TextView) ViewBindings.findChildViewById(rootView, id);
                                            if (nameView != null) {
                                                id = R.id.phone;
                                                TextView phoneView = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                if (phoneView != null) {
                                                    id = R.id.textEmail;
                                                    TextView emailView = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                    if (emailView != null) {
                                                        id = R.id.textName;
                                                        if (((TextView) ViewBindings.findChildViewById(rootView, id)) != null) {
                                                            id = R.id.textPhone;
                                                            if (((TextView) ViewBindings.findChildViewById(rootView, id)) != null) {
                                                                id = R.id.textProductID;
                                                                if (((TextView) ViewBindings.findChildViewById(rootView, id)) != null) {
                                                                    id = R.id.title;
                                                                    TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                    if (titleView != null) {
                                                                        id = R.id.tvConfirm2;
                                                                        // tvConfirm2 is checked for presence only and is not
                                                                        // stored.
                                                                        if (((ImageView) ViewBindings.findChildViewById(rootView, id)) != null) {
                                                                            id = R.id.viewLine2;
                                                                            View viewLine = ViewBindings.findChildViewById(rootView, id);
                                                                            if (viewLine != null) {
                                                                                // Uses the same slot mapping as variant 2, with the
                                                                                // ShimmerSweepButton in encoders and variant set to
                                                                                // 3.
                                                                                return new DialogBinding((ConstraintLayout) rootView,
                                                                                        shimmerSweepButton, appIcon, messageView,
                                                                                        keyView, nameView, phoneView, emailView,
                                                                                        titleView, viewLine, 3);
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
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Like the other Object slots below, this field's content depends on the constructor: a view
     * for the layout constructors, a registry object for DialogBinding(int), or an event property
     * read by build(). The field name says nothing about the content.
     */
    public Object cachePool;
    // Selects which layout or role this instance holds; getRoot() and the meaning of the fields depend on it.
    public final int variant;
    public Object encoderList;
    public Object loadPathFactory;
    public Object resourceDecoders;
    public Object rewinders;
    public Object autoMetadata;
    public Object encoders;
    public Object modelLoaders;
    public Object bitmapDecoders;
    public Object headerParsers;

    /**
     * The root goes into modelLoaders and the nine views go into the other fields in parameter
     * order, regardless of the field names. variant must be one whose getRoot() case matches the root's
     * type.
     */
    public DialogBinding(ViewGroup root, View view1, View view2, View view3, View view4, View view5, View view6,
            View view7, View view8, View view9, int variant) {
        this.variant = variant;
        this.modelLoaders = root;
        this.encoders = view1;
        this.bitmapDecoders = view2;
        this.resourceDecoders = view3;
        this.rewinders = view4;
        this.autoMetadata = view5;
        this.headerParsers = view6;
        this.cachePool = view7;
        this.encoderList = view8;
        this.loadPathFactory = view9;
    }

    /**
     * With arg 7 every Object slot stays null. Any other value builds a fresh set of registry
     * objects, and variant keeps the value passed in.
     */
    public DialogBinding(int arg) {
        this.variant = arg;
        // For variant 7, getRoot() later casts a null modelLoaders, which returns null, and every
        // registry method that dereferences its slot throws a NullPointerException.
        switch (variant) {
            case 7:
                break;
            default:
                this.cachePool = new ToolbarBinding(21);
                this.encoderList = new ResourceEncoderList();
                ResourcePool resourcePool = new ResourcePool(20);
                AdValueTrackerFactory adValueTrackerFactory = new AdValueTrackerFactory(3);
                ExecutorProvider executorProvider = new ExecutorProvider(3);
                // One ViewHolderWrapper, built from the pool, tracker factory and executor
                // provider, is kept in loadPathFactory and also passed to m4.s_2, so both slots
                // share the same instance.
                ViewHolderWrapper viewHolderWrapper = new ViewHolderWrapper(resourcePool, adValueTrackerFactory, executorProvider, 2);
                this.loadPathFactory = viewHolderWrapper;
                this.modelLoaders = new m4.s_2(viewHolderWrapper);
                this.encoders = new B0_2(5);
                this.bitmapDecoders = new InterstitialAdHolder(19);
                this.resourceDecoders = new DecoderRegistry(4);
                this.rewinders = new com.bumptech.glide.load.data.i_2();
                // autoMetadata gets a second B0_2, separate from the one in encoders, so
                // appendTranscoder and addEncoder write to different b lists.
                this.autoMetadata = new B0_2(4);
                this.headerParsers = new K3.c_2(4);

                // The bucket order becomes legacy_prepend_all, Gif, Bitmap, BitmapDrawable,
                // legacy_append. The capacity of fullFormat is three, and ArrayList grows past it
                // as needed.
                List<String> defaultOrder = Arrays.asList("Gif", "Bitmap", "BitmapDrawable");
                ArrayList<String> fullFormat = new ArrayList<String>(defaultOrder.size());
                fullFormat.add("legacy_prepend_all");
                for (String string : defaultOrder) {
                    fullFormat.add(string);
                }
                fullFormat.add("legacy_append");
                InterstitialAdHolder interstitialAdHolder = (InterstitialAdHolder) this.bitmapDecoders;
                // The existing names are copied before the clear so that they survive the rewrite.
                // If first held [Foo, Bitmap], it ends as [legacy_prepend_all, Gif, Bitmap,
                // BitmapDrawable, legacy_append, Foo]. Bitmap is not added twice because
                // fullFormat already contains it.
                synchronized (interstitialAdHolder) {
                    ArrayList<String> arrayList = new ArrayList<String>((ArrayList) interstitialAdHolder.first);
                    ((ArrayList<String>) interstitialAdHolder.first).clear();
                    for (String string : fullFormat) {
                        ((ArrayList<String>) interstitialAdHolder.first).add(string);
                    }
                    // Earlier names that are not in fullFormat keep their relative order after
                    // legacy_append.
                    for (String string : arrayList) {
                        if (!fullFormat.contains(string)) {
                            ((ArrayList<String>) interstitialAdHolder.first).add(string);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Variant 4 keeps the ConstraintLayout root in modelLoaders, which getRoot() casts back. The
     * other nine arguments fill the slots by position, including non-view holders such as the
     * DetailPanelBinding and the InterstitialAdHolder.
     */
    public DialogBinding(ConstraintLayout constraintLayout,
                         DetailPanelBinding detailPanelBinding,
                         AppCompatCheckBox appCompatCheckBox,
                         FrameLayout frameLayout,
                         InterstitialAdHolder interstitialAdHolder,
                         LinearLayout linearLayout,
                         AppBindings appBindings,
                         RecyclerView recyclerView,
                         BaseEffect baseEffect,
                         TextView textView) {
        this.variant = 4;
        this.modelLoaders = constraintLayout;
        this.encoders = detailPanelBinding;
        this.resourceDecoders = appCompatCheckBox;
        this.bitmapDecoders = frameLayout;
        this.rewinders = interstitialAdHolder;
        this.autoMetadata = linearLayout;
        this.headerParsers = appBindings;
        this.cachePool = recyclerView;
        this.encoderList = baseEffect;
        this.loadPathFactory = textView;
    }

    /**
     * Variant 0 has the same root slot as variant 4. The two ViewStubs go into headerParsers and
     * cachePool, and the shimmer binding goes into encoderList.
     */
    public DialogBinding(ConstraintLayout constraintLayout,
                         ConstraintLayout constraintLayout2,
                         FrameLayout frameLayout,
                         DocumentClickHandler documentClickHandler,
                         ViewStateHolder viewStateHolder,
                         ProgressHolder progressHolder,
                         ViewStub viewStub,
                         ShimmerBinding shimmerBinding,
                         ViewStub viewStub2,
                         ButtonHolder buttonHolder) {
        this.variant = 0;
        this.modelLoaders = constraintLayout;
        this.encoders = constraintLayout2;
        this.bitmapDecoders = frameLayout;
        this.resourceDecoders = documentClickHandler;
        this.rewinders = viewStateHolder;
        this.autoMetadata = progressHolder;
        this.headerParsers = viewStub;
        this.encoderList = shimmerBinding;
        this.cachePool = viewStub2;
        this.loadPathFactory = buttonHolder;
    }

    @Override
    public View getRoot() {
        // Variants 0 to 4 read modelLoaders as a ConstraintLayout, and any other variant reads it
        // as a LinearLayout. The cast throws ClassCastException if the slot holds another type. A
        // null slot passes either cast and comes back as null.
        return switch (variant) {
            case 0 -> (ConstraintLayout) modelLoaders;
            case 1 -> (ConstraintLayout) modelLoaders;
            case 2 -> (ConstraintLayout) modelLoaders;
            case 3 -> (ConstraintLayout) modelLoaders;
            case 4 -> (ConstraintLayout) modelLoaders;
            default -> (LinearLayout) modelLoaders;
        };
    }

    /**
     * Reads the slots as the event's properties: a String transport name in modelLoaders, a
     * payload in bitmapDecoders, two Long times in resourceDecoders and rewinders, and a HashMap
     * in autoMetadata. These five are required. The names of those that are null build up in
     * missingFields, and one exception reports all of them together.
     */
    public EventData build() {
        String missingFields = "";
        // If only the transport name and the payload are null, missingFields becomes "
        // transportName encodedPayload", and the message reads "Missing required properties:
        // transportName encodedPayload".
        if ((String) this.modelLoaders == null) {
            missingFields += " transportName";
        }
        if ((j6.m_2) this.bitmapDecoders == null) {
            missingFields += " encodedPayload";
        }
        if ((Long) this.resourceDecoders == null) {
            missingFields = Strings.concat(missingFields, " eventMillis");
        }
        if ((Long) this.rewinders == null) {
            missingFields = Strings.concat(missingFields, " uptimeMillis");
        }
        if ((HashMap) this.autoMetadata == null) {
            missingFields = Strings.concat(missingFields, " autoMetadata");
        }
        // The exception is thrown before any EventData is built, so a partly filled instance can
        // be fixed and build() called again.
        if (!missingFields.isEmpty()) {
            throw new IllegalStateException("Missing required properties:".concat(missingFields));
        }

        // The Integers in encoders and headerParsers, the String in cachePool and the byte arrays
        // in encoderList and loadPathFactory are not checked and may be null. Each slot must still
        // hold its cast type, or the cast throws ClassCastException.
        return new EventData((String) modelLoaders,
                        (Integer) encoders,
                (j6.m_2) bitmapDecoders,
                    (Long) resourceDecoders,
                    (Long) rewinders,
                            (HashMap) autoMetadata,
                    (Integer) headerParsers,
                (String) cachePool, (byte[]) encoderList, (byte[]) loadPathFactory);
    }

    /**
     * Requires autoMetadata to already hold a HashMap; a null slot throws IllegalStateException.
     * Putting a key that is already there replaces its earlier value.
     */
    public void putMetadata(String string, String string2) {
        HashMap<String, String> metadata = (HashMap<String, String>) this.autoMetadata;
        if (metadata == null) {
            throw new IllegalStateException("Property \"autoMetadata\" has not been set");
        }
        metadata.put(string, string2);
    }

    /**
     * Returns the loaders for this model's class whose a(object) is true. The per-class list is
     * cached, so later calls for the same class skip the build step and only repeat the filter. A
     * null object throws NullPointerException at getClass().
     */
    public List getModelLoaders(Object object) {
        boolean isFirst = true;
        m4.s_2 modelLoaderRegistry = (m4.s_2) this.modelLoaders;
        Class<?> modelClass = object.getClass();
        List list;
        // The lookup, the build on a miss and the store all happen under the registry's lock, so
        // two threads cannot both build and store a list for the same class.
        synchronized (modelLoaderRegistry) {
            CachedLoaders cachedLoaders = (CachedLoaders) modelLoaderRegistry.b.a.get(modelClass);
            list = cachedLoaders == null ? null : cachedLoaders.loaders;
            if (list == null) {
                list = Collections.unmodifiableList(modelLoaderRegistry.a.build(modelClass));
                // A non-null result from put means an entry for modelClass was already present;
                // this is treated as an error, not a silent replacement.
                if (((CachedLoaders) modelLoaderRegistry.b.a.put(modelClass, new CachedLoaders(list))) != null) {
                    throw new IllegalStateException("Already cached loaders for model: " + modelClass);
                }
            }
        }
        // An empty cached list means nothing is registered for the class, which is reported
        // separately from the case where loaders exist but reject this instance.
        if (list.isEmpty()) {
            throw new Registry$NoModelLoaderAvailableException("Failed to find any ModelLoaders registered for model class: " + object.getClass());
        }
        int n = list.size();
        List list3 = Collections.EMPTY_LIST;
        // The result list is allocated on the first match, sized for the loaders still to be
        // checked. For example, with n = 5 and a first match at i = 2, the capacity is 3, which is
        // enough for every later loader. If nothing matches, list3 stays the shared immutable
        // empty list.
        for (int i = 0; i < n; ++i) {
            m4.p_2 modelLoader = (m4.p_2) list.get(i);
            if (!modelLoader.a(object)) continue;
            if (isFirst) {
                list3 = new ArrayList<m4.p_2>(n - i);
                isFirst = false;
            }
            list3.add(modelLoader);
        }
        // Reached when the class has loaders but none accepts this particular instance.
        if (list3.isEmpty()) {
            throw new Registry$NoModelLoaderAvailableException("Found ModelLoaders for model class: " + list + ", but none that handle this specific model instance: " + object);
        }
        return list3;
    }

    /**
     * The lock only guards the read of the c reference. The method returns that list itself, not a
     * copy, and throws when it is empty.
     */
    public ArrayList getImageHeaderParsers() {
        ArrayList arrayList;
        K3.c_2 imageHeaderParserRegistry = (K3.c_2) this.headerParsers;
        synchronized (imageHeaderParserRegistry) {
            arrayList = imageHeaderParserRegistry.c;
        }
        if (!arrayList.isEmpty()) {
            return arrayList;
        }
        throw new Registry$NoImageHeaderParserException();
    }

    /**
     * Appends a factory entry for the model and data classes, then drops every cached per-class
     * list.
     */
    public void registerModelLoader(Class modelClass, Class dataClass, m4.q_2 factory) {
        m4.s_2 registry = (m4.s_2) this.modelLoaders;

        ModelLoaderList loaderList;
        // The registry's lock is taken before the list's lock, and getModelLoaders takes the
        // registry's lock too. Keeping this order avoids two threads each holding one lock while
        // waiting for the other.
        synchronized (registry) {
            loaderList = registry.a;
            synchronized (loaderList) {
                ModelLoaderFactoryEntry entry = new ModelLoaderFactoryEntry(modelClass, dataClass, factory);
                loaderList.entries.add(loaderList.entries.size(), entry);
            }
            // Clearing the cache makes the next getModelLoaders call rebuild its list from
            // registry.a, so the new entry is included; without the clear, classes that were
            // already cached would miss it.
            registry.b.a.clear();
        }
    }

    /**
     * Appends under the encoders registry's lock. Entries for the same class are not merged, so
     * registering one twice adds a second entry.
     */
    public void addEncoder(Class cls, g4.c_2 encoder) {
        B0_2 encoderRegistry2 = (B0_2) this.encoders;
        synchronized (encoderRegistry2) {
            encoderRegistry2.b.add(new EncoderEntry(cls, encoder));
        }
    }

    /**
     * Appends a DecoderEntry to the entries of resourceDecoders, with the same append-only
     * behaviour as addEncoder.
     */
    public void addResourceDecoder(Class cls, g4.l_2 resourceDecoder) {
        DecoderRegistry decoderRegistry2 = (DecoderRegistry) this.resourceDecoders;
        synchronized (decoderRegistry2) {
            decoderRegistry2.entries.add(new DecoderEntry(cls, resourceDecoder));
        }
    }

    /**
     * Adds to the list that listFor returns for the named bucket. Bucket names are ordered by the
     * int constructor, and names not listed there end up after legacy_append.
     */
    public void appendResourceDecoder(String string, Class dataClass, Class resourceClass, g4.k_2 resourceEncoder) {
        InterstitialAdHolder interstitialAdHolder = (InterstitialAdHolder) this.bitmapDecoders;
        synchronized (interstitialAdHolder) {
            interstitialAdHolder.listFor(string).add(new ResourceDecoderEntry(dataClass, resourceClass, resourceEncoder));
        }
    }

    /**
     * Writes to the B0_2 held in autoMetadata, so this only works on an instance from
     * DialogBinding(int); in build() mode that slot holds a HashMap and the cast throws.
     */
    public void appendTranscoder(Class fromClass, Class toClass, TranscoderFactory transcoderFactory) {
        B0_2 encoderRegistry2 = (B0_2) this.autoMetadata;
        synchronized (encoderRegistry2) {
            encoderRegistry2.b.add(new TranscoderEntry(fromClass, toClass, transcoderFactory));
        }
    }

    /**
     * Keys the rewinder by its b() value, so registering another rewinder with the same key
     * replaces the earlier one.
     */
    public void registerDataRewinder(com.bumptech.glide.load.data.f_2 dataRewinder) {
        com.bumptech.glide.load.data.i_2 dataRewinderRegistry2 = (com.bumptech.glide.load.data.i_2) this.rewinders;
        synchronized (dataRewinderRegistry2) {
            ((HashMap) dataRewinderRegistry2.c).put(dataRewinder.b(), dataRewinder);
        }
    }
}
