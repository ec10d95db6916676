/*
 * Drives a RecyclerView screen for picking contacts, mixing a two-tab header, app contacts,
 * phone-book entries, an empty or not-found state and a permission prompt. Each ListEntry's kind
 * is also its view type, so onCreateViewHolder and both onBindViewHolder overloads branch on the
 * same codes: 0 header, 4 app contact, 2 phone-book contact, 5 empty state, 8 permission.
 * setContacts replaces items2 either by a DiffUtil pass, whose Bundle payloads drive partial
 * rebinds, or by a full refresh. Selection lives in selectedContacts keyed by state and id. Row
 * clicks and selectContact add only through checkLimit, which caps additions at 10;
 * notifyContactChanged then redraws the matching row and callbacks report each change to the host.
 */
package app.ui.choosecard.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.DiffUtil
import com.galdarel.messenger.R
import com.galdarel.messenger.data.db.table.Contacts
import com.galdarel.messenger.ui.customview.commonView.CustomTextView
import app.chat.item.BaseChatViewHolder
import app.chat.item.BaseListAdapter
import app.ui.binding.ChooseCardContactBinding
import app.ui.binding.IconLabelBinding
import app.ui.binding.TextCardBinding
import app.ui.binding.TwoTextDividerBinding
import app.ui.contacts.dto.ContactRow
import app.ui.contacts.dto.ListEntry
import app.ui.contacts.dto.PhoneBookEntry
import app.ui.contacts.dto.TextEntry
import app.ui.util.AppUtils
import app.util.Preconditions

/**
 * context supplies resources, fonts, colors and dp conversion during binding, and is handed to
 * EmptySearchHolder rather than read from its view.
 */
class ChooseCardAdapter(private val context: Context) :
    BaseListAdapter<ListEntry>() {
    /**
     * Every item count, view type and bind in this class reads this list, and setContacts is where
     * this class replaces its contents.
     */
    @JvmField val items2: ArrayList<ListEntry> = ArrayList()

    // 0 = app contacts tab, 1 = phone book tab
    @JvmField
    var selectedTab = 0

    /**
     * Entries are identified by state and id: state 0 for app contacts, state 1 for phone-book
     * entries built on click. Two entries may therefore share an id across states.
     */
    @JvmField
    var selectedContacts = arrayListOf<Contacts>()
    /**
     * Invoked from row clicks after the contact is added to selectedContacts and before its row is
     * refreshed.
     */
    @JvmField
    var onContactSelected: ((Contacts) -> Unit)? = null
    /**
     * Both tab callbacks fire after the header has restyled itself and selectedTab is updated, so
     * selectedTab already holds the new value when they run.
     */
    @JvmField
    var onMessengerTabSelected: (() -> Unit)? = null
    @JvmField
    var onPhoneBookTabSelected: (() -> Unit)? = null
    /**
     * Read at click time by PermissionHolder, so a callback assigned after binding still takes
     * effect.
     */
    @JvmField
    var onPermissionClicked: (() -> Unit)? = null
    /**
     * Invoked by checkLimit in place of the action once 10 or more contacts are selected.
     */
    @JvmField
    var onLimitReached: (() -> Unit)? = null

    /**
     * Invoked after deselectContact has already removed the entry, from both row clicks and
     * selectContact.
     */
    @JvmField
    var onContactRemoved: ((Contacts) -> Unit)? = null

    /**
     * Both states remove every selected entry whose state and id match. The row is then refreshed so its
     * check icon is rebound unchecked.
     */
    fun deselectContact(contact: Contacts) {
        // States other than 0 and 1 match no branch, so nothing is removed, yet the row refresh
        // below still runs.
        when (contact.state) {
            0 -> {
                selectedContacts.removeIf { c2 ->
                    c2.state == contact.state && c2.id == contact.id
                }
            }

            1 -> {
                selectedContacts.removeIf { c2 ->
                    c2.state == contact.state && c2.id == contact.id
                }
            }
        }
        // The refresh re-reads selectedContacts during binding, so the check icon follows the
        // removal.
        notifyContactChanged(contact)
    }

    /**
     * Toggles a contact picked outside the list (the name card sheet): a selected entry with the
     * same state and id is deselected, any other is added while under the limit.
     */
    fun selectContact(contact: Contacts) {
        // Membership is by state and id, not object identity, so a phone-book Contacts rebuilt
        // elsewhere with the same rowId and state 1 counts as already selected.
        if (selectedContacts.any { c -> c.state == contact.state && c.id == contact.id }) {
            deselectContact(contact)
            onContactRemoved?.invoke(contact)
        } else {
            // AddContactAction is handed to checkLimit as the action, so it runs only under the
            // limit; otherwise onLimitReached fires.
            checkLimit(AddContactAction(this, contact))
        }
    }

    /**
     * App contacts are stored with state 0 and matched against contactRow.contact.id; a null row
     * is never selected.
     */
    fun isAppContactSelected(contactRow: ContactRow?): Boolean =
        contactRow != null && selectedContacts.any { c: Contacts ->
            c.state == 0 && c.id == contactRow.contact.id
        }

    /**
     * Phone-book entries match state 1 and the friend's rowId, which the click handler copies into
     * Contacts.id.
     */
    fun isPhoneBookSelected(phoneBookEntry: PhoneBookEntry?): Boolean =
        phoneBookEntry != null && selectedContacts.any { c: Contacts ->
            c.state == 1 && c.id == phoneBookEntry.phoneBookFriend.rowId
        }

    fun notifyContactChanged(contact: Contacts?) {
        contact?.let {
            // Matches by id alone across both row kinds and takes the first hit, so the refreshed
            // row is the first ContactRow or PhoneBookEntry whose id equals contact.id.
            val index = items2.indexOfFirst { item ->
                val sr = item as? ContactRow
                val pr = item as? PhoneBookEntry
                sr?.contact?.id == contact.id || pr?.phoneBookFriend?.rowId == contact.id
            }

            // -1 means no entry in items2 holds that id, so the selection still changes but no row
            // is redrawn.
            if (index > -1) {
                // No payload is passed, so the three-argument onBindViewHolder takes its else
                // branch and does a full bind.
                notifyItemChanged(index)
            }
        }
    }

    // Runs the action only while fewer than 10 contacts are selected
    fun checkLimit(action: () -> Unit) {
        // Example: with 9 selected, the action runs and may bring the count to 10; the next call
        // sees 10, skips the action and calls onLimitReached.
        if (selectedContacts.size >= 0 && selectedContacts.size < 10) {
            action()
        } else {
            onLimitReached?.invoke()
        }
    }

    class EmptySearchHolder(val binding: IconLabelBinding) :
        BaseChatViewHolder<ListEntry>(binding) {
        /**
         * Does nothing unless the entry is a TextEntry; its selected flag chooses between the
         * not-found layout and the per-tab empty layout.
         */
        fun bindEmptyState(context: Context, contactDto: ListEntry, selectedTab: Int) {
            if (contactDto is TextEntry) {
                // selected shows a 180x160 dp illustration and a 24 dp gap above the text. The
                // text is not_found_result, with the entry's text passed to applyAnnotationSpans
                // as the only highlight string.
                if (contactDto.selected) {
                    binding.imageView.setBackgroundResource(R.drawable.img_not_found)
                    binding.imageView.updateLayoutParams {
                        width = Preconditions.dpToPxInt(context, 180)
                        height = Preconditions.dpToPxInt(context, 160)
                    }

                    // Fresh LayoutParams are built on each bind rather than edited, so margin and
                    // gravity from the other branch never linger on a recycled view.
                    val layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        gravity = Gravity.CENTER
                        setMargins(0, Preconditions.dpToPxInt(context, 24), 0, 0)
                    }
                    binding.textView.layoutParams = layoutParams

                    val highlightStrings = arrayOf(contactDto.text)
                    val spannableString = AppUtils.applyAnnotationSpans(
                        context,
                        SpannableStringBuilder(context.resources.getText(R.string.not_found_result)),
                        highlightStrings
                    )
                    binding.textView.text = spannableString
                } else {
                    // Otherwise the icon follows the tab: 40x40 dp for tab 0 and 49x40 dp for any
                    // other value, with a 16 dp gap; both tabs show empty_phone_book_content.
                    when (selectedTab) {
                        0 -> {
                            binding.imageView.setBackgroundResource(R.drawable.ic_white_signet)
                            binding.imageView.updateLayoutParams {
                                width = Preconditions.dpToPxInt(context, 40)
                                height = Preconditions.dpToPxInt(context, 40)
                            }
                        }

                        else -> {
                            binding.imageView.setBackgroundResource(R.drawable.ic_white_phonebook)
                            binding.imageView.updateLayoutParams {
                                width = Preconditions.dpToPxInt(context, 49)
                                height = Preconditions.dpToPxInt(context, 40)
                            }
                        }
                    }

                    val layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        setMargins(0, Preconditions.dpToPxInt(context, 16), 0, 0)
                        gravity = Gravity.CENTER
                    }
                    binding.textView.layoutParams = layoutParams
                    binding.textView.text =
                        context.getString(R.string.empty_phone_book_content)
                }
            }
        }
    }

    class AppContactHolder(
        val binding: ChooseCardContactBinding,
        adapter: ChooseCardAdapter
    ) :
        BaseChatViewHolder<ListEntry>(binding) {

        /**
         * Entries that are not a ContactRow leave the views as last bound.
         */
        override fun setValue(item: ListEntry) {
            if (item is ContactRow) {
                bindName(item)
                binding.avatar.setAvatar(item.contact)
            }
        }

        /**
         * Kept apart from setValue so the diff_contacts_alias payload can refresh the name without
         * reloading the avatar.
         */
        fun bindName(item: ListEntry) {
            if (item is ContactRow) {
                val c = item.contact
                binding.aliasText.text = c.getDisplayName()
            }
        }
    }

    class PhoneBookContactHolder(
        val binding: ChooseCardContactBinding,
        adapter: ChooseCardAdapter
    ) : BaseChatViewHolder<ListEntry>(binding) {

        override fun setValue(item: ListEntry) {
            if (item is PhoneBookEntry) {
                val friend = item.phoneBookFriend
                // aliasText takes contactName and phoneText the remark; the click handler stores
                // these two the other way round, as alias and name.
                binding.aliasText.text = friend.contactName
                // phoneText is made visible only by this holder; AppContactHolder never touches
                // it.
                binding.phoneText.visibility = View.VISIBLE
                binding.phoneText.text = friend.remark
                binding.avatar.setAvatarPhoneBook(friend)
            }
        }
    }

    class ChooseCardTabHolder(
        val binding: TwoTextDividerBinding
    ) : BaseChatViewHolder<ListEntry>(binding) {
        /**
         * Selected means semibold font, tab_item_select color and a selected divider; unselected
         * means regular font, the disabled header color and an unselected divider. styleSecondTab
         * applies the same rules to the second pair.
         */
        fun styleFirstTab(context: Context, selected: Boolean) {
            binding.firstText.typeface = ResourcesCompat.getFont(
                context,
                if (selected) R.font.app_font_semibold else R.font.app_font_regular
            )
            if (selected) {
                binding.firstText.setTextColor(context.getColor(R.color.tab_item_select))
                binding.firstDivider.isSelected = true
            } else {
                binding.firstText.setTextColor(context.getColor(R.color.color_disable_share_contacts_header))
                binding.firstDivider.isSelected = false
            }

        }

        fun styleSecondTab(context: Context, selected: Boolean) {
            binding.secondText.typeface = ResourcesCompat.getFont(
                context,
                if (selected) R.font.app_font_semibold else R.font.app_font_regular
            )

            if (selected) {
                binding.secondText.setTextColor(context.getColor(R.color.tab_item_select))
                binding.secondDivider.isSelected = true
            } else {
                binding.secondText.setTextColor(context.getColor(R.color.color_disable_share_contacts_header))
                binding.secondDivider.isSelected = false
            }
        }
    }

    class PermissionHolder(val binding: TextCardBinding, private val adapter: ChooseCardAdapter) :
        BaseChatViewHolder<ListEntry>(binding) {

        /**
         * The click listener is reassigned on every bind, so one listener stays attached across
         * recycling.
         */
        override fun setValue(item: ListEntry) {
            value = item
            binding.textView.setOnClickListener {
                adapter.onPermissionClicked?.invoke()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseChatViewHolder<ListEntry> {
        // viewType comes from ListEntry.kind through getItemViewType; any code outside 0, 2, 4, 5
        // and 8 throws.
        return when (viewType) {
            0 -> {
                // The header binding is assembled by hand: each required id is looked up and a
                // missing one throws NullPointerException naming it. The root must be a
                // ConstraintLayout or the cast throws.
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_choose_card_header, parent, false)
                val bottomDivider = view.findViewById<View>(R.id.bottom_divider)
                    ?: throw NullPointerException("Missing required view with ID: bottomDivider")
                val tvPhoneBook = view.findViewById<CustomTextView>(R.id.tv_phone_book)
                    ?: throw NullPointerException("Missing required view with ID: tvPhoneBook")
                val tvSignet = view.findViewById<CustomTextView>(R.id.tv_signet)
                    ?: throw NullPointerException("Missing required view with ID: tvSignet")
                val vLinePhoneBookTab = view.findViewById<View>(R.id.v_line_phone_book_tab)
                    ?: throw NullPointerException("Missing required view with ID: vLinePhoneBookTab")
                val vLineSignetTab = view.findViewById<View>(R.id.v_line_signet_tab)
                    ?: throw NullPointerException("Missing required view with ID: vLineSignetTab")
                ChooseCardTabHolder(
                    TwoTextDividerBinding(
                        view as ConstraintLayout, bottomDivider, tvPhoneBook,
                        tvSignet, vLinePhoneBookTab, vLineSignetTab
                    )
                )
            }

            4 -> AppContactHolder(
                ChooseCardContactBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), parent, false
                ), this
            )

            2 -> PhoneBookContactHolder(
                ChooseCardContactBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), parent, false
                ), this
            )

            5 -> {
                // Same manual binding with a LinearLayout root, which the
                // LinearLayout.LayoutParams set in bindEmptyState depend on.
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_empty_search_contact_layout, parent, false)
                val imgEmpty = view.findViewById<AppCompatImageView>(R.id.img_empty)
                    ?: throw NullPointerException("Missing required view with ID: imgEmpty")
                val tvSearchKeyword = view.findViewById<AppCompatTextView>(R.id.tv_search_keyword)
                    ?: throw NullPointerException("Missing required view with ID: tvSearchKeyword")
                EmptySearchHolder(
                    IconLabelBinding(view as LinearLayout, imgEmpty, tvSearchKeyword)
                )
            }

            8 -> {
                // The permission card binding is built the same way around a ConstraintLayout
                // root.
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_request_permission_phone_book, parent, false)
                val btnAllowPermission = view.findViewById<CustomTextView>(R.id.btn_allow_permission)
                    ?: throw NullPointerException("Missing required view with ID: btnAllowPermission")
                val imgEmpty = view.findViewById<AppCompatImageView>(R.id.img_empty)
                    ?: throw NullPointerException("Missing required view with ID: imgEmpty")
                val tvRequestPermission = view.findViewById<CustomTextView>(R.id.tv_request_permisision)
                    ?: throw NullPointerException("Missing required view with ID: tvRequestPermisision")
                PermissionHolder(
                    TextCardBinding(
                        view as ConstraintLayout,
                        btnAllowPermission,
                        imgEmpty,
                        tvRequestPermission
                    ), this
                )
            }

            else -> throw IllegalStateException("onCreateViewHolder unsupported item type $viewType")
        }
    }

    override fun onBindViewHolder(
        holder: BaseChatViewHolder<ListEntry>,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Only payloads[0] is read, and it must be a Bundle. Every key present is applied, so one
        // Bundle can refresh avatar and alias together.
        if (payloads.isNotEmpty()) {
            val bundle = payloads[0] as Bundle
            for (key in bundle.keySet()) {
                if (key == "diff_avatar") {
                    // Each payload cast assumes its key arrives only for the matching row type; on
                    // any other holder it throws ClassCastException.
                    val contactHolder = holder as AppContactHolder
                    val contact = items2[position]
                    if (contact is ContactRow) {
                        contactHolder.binding.avatar.setAvatar(contact.contact)
                    }
                }

                if (key == "diff_contacts_alias") {
                    val contactHolder = holder as AppContactHolder
                    contactHolder.bindName(items2[position])
                }

                // diff_phone_number rebinds the whole phone-book row through setValue, name,
                // remark and avatar alike.
                if (key == "diff_phone_number") {
                    val contactHolder = holder as PhoneBookContactHolder
                    contactHolder.setValue(items2[position])
                }

                if (key == "diff_empty_search") {
                    val empty = holder as EmptySearchHolder
                    empty.bindEmptyState(context, items2[position], selectedTab)
                }
            }
        } else {
            // An empty payload list means a full bind, which is delegated to the superclass.
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun onBindViewHolder(holder: BaseChatViewHolder<ListEntry>, position: Int) {
        val type = holder
        // The superclass bind runs first; the branches below then set this screen's view state and
        // click listeners.
        super.onBindViewHolder(holder, position)
        val item = items2[position]
        // Each branch checks the holder type before use and skips binding on a mismatch; unknown
        // kinds throw.
        when (items2[position].kind) {
            0 -> {
                val tabHolder = type as? ChooseCardTabHolder ?: return
                tabHolder.value = item

                // selectedTab 0 styles secondText as selected, matching the secondText click
                // below, which sets selectedTab to 0.
                if (selectedTab == 0) {
                    tabHolder.styleSecondTab(context, true)
                    tabHolder.styleFirstTab(context, false)
                } else {
                    tabHolder.styleSecondTab(context, false)
                    tabHolder.styleFirstTab(context, true)
                }

                // The listeners restyle the header at once instead of waiting for a rebind.
                tabHolder.binding.secondText.setOnClickListener {
                    tabHolder.styleSecondTab(context, true)
                    tabHolder.styleFirstTab(context, false)
                    selectedTab = 0
                    onMessengerTabSelected?.invoke()
                }

                tabHolder.binding.firstText.setOnClickListener {
                    tabHolder.styleSecondTab(context, false)
                    tabHolder.styleFirstTab(context, true)
                    selectedTab = 1
                    onPhoneBookTabSelected?.invoke()
                }
            }

            4 -> {
                val contactViewHolder = type as? AppContactHolder ?: return
                val contactRow = item as ContactRow
                contactViewHolder.setValue(item)
                // The icon is set from current membership on every bind, because recycled views
                // keep the previous row's state.
                val isSelected = isAppContactSelected(contactRow)
                contactViewHolder.binding.checkIcon.isSelected = isSelected

                contactViewHolder.binding.root.setOnClickListener {
                    // Selection is re-read at click time because the value captured at bind may be
                    // stale. The icon shows the pre-toggle state until notifyContactChanged
                    // rebinds the row.
                    val isSelected = isAppContactSelected(contactRow)
                    contactViewHolder.binding.checkIcon.isSelected = isSelected
                    if (isSelected) {
                        deselectContact(contactRow.contact)
                        onContactRemoved?.invoke(contactRow.contact)
                    } else {
                        // At the limit, neither the list nor the icon changes; only onLimitReached
                        // runs.
                        checkLimit({
                            selectedContacts.add(contactRow.contact)
                            onContactSelected?.invoke(contactRow.contact)
                            notifyContactChanged(contactRow.contact)
                        })
                    }
                }
            }

            2 -> {
                val phoneHolder = type as? PhoneBookContactHolder ?: return
                phoneHolder.setValue(item)
                // A safe cast, so a null row reads as not selected; the click handler below casts
                // unconditionally.
                val phoneRow = item as? PhoneBookEntry
                val isPhoneBookSelected = isPhoneBookSelected(phoneRow)
                phoneHolder.binding.checkIcon.isSelected = isPhoneBookSelected
                phoneHolder.binding.root.setOnClickListener {
                    val phoneBookEntry = item as PhoneBookEntry
                    // A new Contacts is built on each click with state 1 and the friend's rowId as
                    // id, so it matches earlier entries by value. verifyHash is carried in
                    // description.
                    val contact = Contacts()
                    contact.apply {
                        id = phoneBookEntry.phoneBookFriend.rowId
                        name = phoneBookEntry.phoneBookFriend.remark
                        alias = phoneBookEntry.phoneBookFriend.contactName
                        description = phoneBookEntry.phoneBookFriend.verifyHash
                        state = 1
                    }

                    val isPhoneBookSelected = isPhoneBookSelected(phoneBookEntry)
                    phoneHolder.binding.checkIcon.isSelected = isPhoneBookSelected

                    if (isPhoneBookSelected) {
                        deselectContact(contact)
                        onContactRemoved?.invoke(contact)
                    } else {
                        checkLimit({
                            selectedContacts.add(contact)
                            onContactSelected?.invoke(contact)
                            notifyContactChanged(contact)
                        })
                    }
                }
            }

            5 -> {
                // The empty-state and permission rows bind only when the holder type matches;
                // otherwise nothing happens.
                if (type is EmptySearchHolder) {
                    type.bindEmptyState(context, item, selectedTab)
                }
            }

            8 -> {
                if (type is PermissionHolder) {
                    type.setValue(item)
                }
            }

            else -> throw IllegalStateException("onBindViewHolder unsupported item type $type")
        }

    }

    @SuppressLint("NotifyDataSetChanged")
    fun setContacts(contacts: List<ListEntry>, force: Boolean) {
        // DiffUtil runs only when there is an old list to compare and force is false. The diff is
        // calculated and dispatched while items2 still holds the old entries.
        if (items2.isNotEmpty() && !force) {
            val diffCallback = ContactsDiffCallback(items2, contacts)
            val diffResult: DiffUtil.DiffResult = DiffUtil.calculateDiff(diffCallback)
            diffResult.dispatchUpdatesTo(this@ChooseCardAdapter)
            items2.clear()
            items2.addAll(contacts)
        } else {
            items2.clear()
            items2.addAll(contacts)
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return items2.size
    }

    /**
     * kind doubles as the view type, so it must be one of the codes onCreateViewHolder handles.
     */
    override fun getItemViewType(position: Int): Int {
        return items2[position].kind
    }
}
