/*
 * A dialog that lets the user pick a weekday and then a time, to add a reminder for the lottery
 * passed in its arguments. Dependencies are injected on attach, and onViewCreated fills the
 * weekday spinner and preselects today. Pressing next hides this dialog's view and opens a time
 * picker. Dismissing or cancelling the picker closes this fragment too. onTimeSet hands the
 * lottery, weekday, hour and minute to the view model, dismisses the dialog and tells the target
 * fragment, which must implement OnReminderAdded.
 */
package uk.co.solrinex.multiapp.ui.notifications.lottery.addreminder

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Spinner

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders

import com.wdullaer.materialdatetimepicker.time.TimePickerDialog

import java.util.Calendar

import javax.inject.Inject

import uk.co.solrinex.R
import uk.co.solrinex.multiapp.LotteryResultsApp
import uk.co.solrinex.multiapp.data.model.lottery.Lottery
import uk.co.solrinex.multiapp.ui.common.widgets.RoundedButton
import uk.co.solrinex.multiapp.util.ViewModelUtil
import uk.co.solrinex.multiapp.util.makeGone

class AddReminderFragment : DialogFragment(), TimePickerDialog.OnTimeSetListener {

    @Inject lateinit var vm: AddReminderViewModel

    private val TAG = "AddReminderFragment"

    /**
     * Read on first use in onTimeSet. The cast throws if the argument under that key is missing or
     * is not a Lottery.
     */
    private val lottery by lazy {
        arguments?.getSerializable(resources.getString(R.string.argument_lottery)) as Lottery
    }

    /**
     * Injection happens here, before onCreateView reads vm.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        ((requireContext().applicationContext) as LotteryResultsApp).appComponent.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Registers vm with this fragment's ViewModel store through the factory. The returned
        // instance is not kept, and vm stays the injected object.
        ViewModelProviders.of(this, ViewModelUtil.createFor(vm))[vm.javaClass]
        return inflater.inflate(R.layout.fragment_reminder_add, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ArrayAdapter.createFromResource(requireContext(), R.array.weekdays, android.R.layout.simple_spinner_item)
            .apply {
                setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                requireView().findViewById<Spinner>(R.id.days).adapter = this
            }
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives a 0-based
        // index. On a Wednesday (4) it selects index 3, which assumes the weekdays array begins
        // with Sunday.
        requireView().findViewById<Spinner>(R.id.days).setSelection(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1)
        val fragment = this
        requireView().findViewById<RoundedButton>(R.id.next).setOnClickListener {
            // The view is hidden rather than the dialog dismissed, so the fragment stays attached
            // and its spinner is still readable when onTimeSet runs.
            view.makeGone()
            val calendar = Calendar.getInstance()
            // The picker starts at the current hour and minute, in 24-hour mode.
            TimePickerDialog.newInstance(fragment, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).apply {
                // This also fires after a time is set, so every way of closing the picker closes
                // this fragment.
                setOnDismissListener {
                    fragment.dismiss()
                }
                setOnCancelListener {
                    fragment.dismiss()
                }
                dismissOnPause(true)
            }.also { dialog ->
                fragment.requireFragmentManager().beginTransaction().add(dialog, fragment.tag).commit()
            }
        }
    }

    /**
     * The day and the context are read before dismiss, while the fragment is still attached. The
     * cast throws if no target fragment was set or if it does not implement OnReminderAdded.
     */
    override fun onTimeSet(view: TimePickerDialog?, hourOfDay: Int, minute: Int, second: Int) {
        vm.addReminder(requireContext(), lottery, getSelectedDayAsInt(), hourOfDay, minute)
        dismiss()
        (targetFragment as OnReminderAdded).onReminderAdded()
    }

    // Maps the selected weekday name to its Calendar day constant
    private fun getSelectedDayAsInt(): Int {
        // The selected item is compared by string equality with the localised names, so the
        // spinner entries must match these strings exactly.
        return with(requireView().findViewById<Spinner>(R.id.days).selectedItem) {
            when (this) {
                // Sunday and any unmatched name fall to Calendar.SUNDAY.
                getString(R.string.weekdays_monday) -> Calendar.MONDAY
                getString(R.string.weekdays_tuesday) -> Calendar.TUESDAY
                getString(R.string.weekdays_wednesday) -> Calendar.WEDNESDAY
                getString(R.string.weekdays_thursday) -> Calendar.THURSDAY
                getString(R.string.weekdays_friday) -> Calendar.FRIDAY
                getString(R.string.weekdays_saturday) -> Calendar.SATURDAY
                else -> Calendar.SUNDAY
            }
        }
    }

    /**
     * Implemented by the target fragment so it learns that a reminder was stored and scheduled.
     */
    interface OnReminderAdded {
        fun onReminderAdded()
    }
}
