/*
 * Builds the settings screen. It loads each stored preference into a switch, radio group, spinner
 * or text view, and writes every change straight back through SharedPreferencesControl. The copy
 * and reminder switches also start or stop background work: a scheduled job from API 26 (O), a
 * started service below that. When the view opens, the reminder settings are saved into static
 * fields. When it is destroyed they are compared with the stored values, and a changed, enabled
 * reminder is restarted so it uses the new times and count.
 */
package com.jalnotia.englishdictionary.flow.fragment;

import android.Manifest;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.jalnotia.englishdictionary.R;
import com.jalnotia.englishdictionary.flow.adapter.MyCustomSpinnerAdapter;
import com.jalnotia.englishdictionary.flow.service.CopyJobService;
import com.jalnotia.englishdictionary.flow.service.CopySearch;
import com.jalnotia.englishdictionary.flow.service.ReminderJobService;
import com.jalnotia.englishdictionary.flow.service.ReminderService;
import com.jalnotia.englishdictionary.util.SharedPreferencesControl;
import com.jalnotia.englishdictionary.util.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public class SettingFragment extends Fragment implements View.OnClickListener {
    /**
     * Snapshot of the reminder settings taken by getDataReminder when the view opens. The fields
     * are static, so every instance of this fragment shares them, and only onDestroyView reads
     * them back.
     */
    private static int initialNumberReminder;
    private static boolean initialReminder;
    private static String initialEndTimes;
    private static String initialStartTimes;
    private Switch switchCopy, switchPronounced;
    private RadioGroup radioGroup;
    private Spinner languageInput;
    private String[] languageNames;
    private String[] languageCodes;
    private Switch switchReminder;
    private LinearLayout layoutStartTime, layoutEndTime;
    private LinearLayout btnPlus, btnMinus;
    private Switch switchVibration;
    private TextView tvStartTime, tvEndTime, tvNumberReminder;
    /**
     * Tags that tell showTimePickerDialog whether the picked time replaces the start time or the
     * end time.
     */
    private int TypeStartTime = 1;
    private int TypeEndTime = 2;

    private View rootView;

    public SettingFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        initView(view);
        // Kept so onResume can find the notification-permission banner after onCreateView has
        // returned.
        rootView = view;
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The snapshot must be taken before initDataControl, because the setChecked calls there
        // can fire listeners that write preferences.
        getDataReminder();
        initViewCreated(view);
        initDataControl();
    }
   
    @Override
    public void onDestroyView() {
        // Restart only the reminder, and only when checkDataReminderChange reports a difference.
        // Any running reminder is stopped or cancelled first, then scheduled or started again, so
        // it picks up the new start time, end time and count.
        if (checkDataReminderChange()) {
            if(Utils.IsMyServiceRunning(requireActivity(), ReminderService.class)){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ReminderJobService.cancelJob(requireActivity());
                } else {
                    requireActivity().stopService(new Intent(getActivity(), ReminderService.class));
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                ReminderJobService.schedule(getActivity());
            } else {
                requireActivity().startService(new Intent(getActivity(), ReminderService.class));
            }
        }

        super.onDestroyView();
    }

    private void getDataReminder() {
        initialStartTimes = SharedPreferencesControl.getStartTime(getContext());
        initialReminder = SharedPreferencesControl.getStateReminder(getContext());
        initialEndTimes = SharedPreferencesControl.getEndTime(getContext());
        initialNumberReminder = SharedPreferencesControl.getNumberReminder(getContext());
    }

    private boolean checkDataReminderChange() {
        String startTime = SharedPreferencesControl.getStartTime(getContext());
        String endTime = SharedPreferencesControl.getEndTime(getContext());
        int numberReminder = SharedPreferencesControl.getNumberReminder(getContext());
        boolean reminder = SharedPreferencesControl.getStateReminder(getContext());
        // True only if the reminder is on now and it was off when the view opened, or the count,
        // start time or end time differs. Example: opened with the reminder on, count 10 and 08:00
        // to 22:00; the user changes the count to 12, so the result is true. A reminder that is
        // off now always gives false.
        return (reminder && (!initialReminder
                || (numberReminder != initialNumberReminder)
                || (!startTime.equalsIgnoreCase(initialStartTimes))
                || (!endTime.equalsIgnoreCase(initialEndTimes))));
    }

    private void initView(View view) {
        switchCopy = (Switch) view.findViewById(R.id.switchSettingCopy);
        radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup1);
        languageInput = (Spinner) view.findViewById(R.id.language_native_setting);
        switchReminder = view.findViewById(R.id.sw_remider);
        switchPronounced = view.findViewById(R.id.sw_pronounced);
        switchVibration = view.findViewById(R.id.sw_vibration);
        layoutStartTime = view.findViewById(R.id.layout_start_time);
        layoutEndTime = view.findViewById(R.id.layout_end_time);
        tvStartTime = view.findViewById(R.id.tv_start_time);
        tvEndTime = view.findViewById(R.id.tv_end_time);
        tvNumberReminder = view.findViewById(R.id.tv_number_reminder);
        btnPlus = view.findViewById(R.id.layout_plus);
        btnMinus = view.findViewById(R.id.layout_minus);
    }

    /**
     * All listeners are attached here, before initDataControl sets the stored values, so those
     * initial setChecked calls go through the same handlers as a user tap.
     */
    private void initViewCreated(final View view) {
        switchCopy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setServiceCopy(isChecked);
                SharedPreferencesControl.setStateCopy(requireActivity(), isChecked);
            }
        });
        // The stored size is applied before the radio listener is attached, so this first check
        // does not reach setOnChangeRadio.
        initDataRadioButton();
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                setOnChangeRadio(checkedId);
            }
        });
        switchReminder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setControlReminder(isChecked);
                setServiceReminder(isChecked);
                SharedPreferencesControl.setStateReminder(getActivity(), isChecked);
            }
        });

        switchPronounced.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferencesControl.setStatePronounced(getActivity(), isChecked);
            }
        });

        switchVibration.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferencesControl.setStateVibration(getActivity(), isChecked);
            }
        });

        layoutStartTime.setOnClickListener(this);
        layoutEndTime.setOnClickListener(this);
        btnPlus.setOnClickListener(this);
        btnMinus.setOnClickListener(this);

        initLanguagesSpinnerData();
        setDefaultValuesSpinnerLanguage();
    }

    /**
     * Save state of item screen size for quickSearch
     * <p>0 :status small</p> <p>1: status medium</p><p>2: status large</p>
     *
     * @param statusSize state of item screen size
     */
    private void SaveSizeScreenQuickSearch(int statusSize) {// 0,1,2 represent the 3 cases, small,
        // medium,large
        SharedPreferencesControl.setSizeScreenQuickSearch(getActivity(), statusSize);
    }

    /**
     * Sets all values for size screen
     */
    private void initDataRadioButton() {
        // The stored value maps 0, 1 and 2 to small, medium and large, and the same value is
        // written back. Any other value leaves no button checked and writes nothing.
        int status = SharedPreferencesControl.getSizeScreenQuickSearch(getActivity());

        switch (status) {
            case 0:
                radioGroup.check(R.id.radioSmall);
                SaveSizeScreenQuickSearch(0);
                break;
            case 1:
                radioGroup.check(R.id.radioMedium);
                SaveSizeScreenQuickSearch(1);
                break;
            case 2:
                radioGroup.check(R.id.radioLarge);
                SaveSizeScreenQuickSearch(2);
                break;

            default:
                break;
        }
    }


    /**
     * setChecked calls a switch's listener only when the state really changes. If the stored value
     * differs from the layout default, the copy and reminder services are therefore asked to start
     * or stop a second time, and the same preference is written again.
     */
    private void initDataControl() {
        boolean myCopy = SharedPreferencesControl.getStateCopy(getActivity());
        setServiceCopy(myCopy);
        switchCopy.setChecked(myCopy);

        boolean myReminder = SharedPreferencesControl.getStateReminder(getActivity());
        setControlReminder(myReminder);
        switchReminder.setChecked(myReminder);

        boolean myVibration = SharedPreferencesControl.getStateVibration(getActivity());
        switchVibration.setChecked(myVibration);

        boolean myPronounced = SharedPreferencesControl.getStatePronounced(getActivity());
        switchPronounced.setChecked(myPronounced);

        tvStartTime.setText(SharedPreferencesControl.getStartTime(getActivity()));
        tvEndTime.setText(SharedPreferencesControl.getEndTime(getActivity()));

        int numberReminder = SharedPreferencesControl.getNumberReminder(getActivity());
        tvNumberReminder.setText(String.valueOf(numberReminder));
    }

    /**
     * Turns the service on/off
     */
    private void setServiceCopy(boolean isCheck) {
        // From API 26 (O) the copy work runs as a scheduled job through CopyJobService; on older
        // versions CopySearch is started or stopped directly as a service.
        if (isCheck) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                CopyJobService.schedule(getActivity());
            } else {
                requireActivity().startService(new Intent(getActivity(), CopySearch.class));
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                CopyJobService.cancelJob(requireActivity());
            } else {
                requireActivity().stopService(new Intent(getActivity(), CopySearch.class));
            }
        }
    }

    /**
     * Starts or stops the reminder service
     *
     * @param isCheck condition
     */
    private void setServiceReminder(boolean isCheck) {
        // From API 26 the job is always cancelled; below that the service is stopped only when
        // it reports running. It starts only when ReminderService is not running, so repeated
        // toggles do not start it twice.
        if (!isCheck) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O || Utils.IsMyServiceRunning(requireActivity(), ReminderService.class)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ReminderJobService.cancelJob(requireActivity());
                } else {
                    requireActivity().stopService(new Intent(getActivity(), ReminderService.class));
                }
            }
        } else if ( ! Utils.IsMyServiceRunning(requireActivity(), ReminderService.class)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ReminderJobService.schedule(getActivity());
            } else {
                requireActivity().startService(new Intent(getActivity(), ReminderService.class));
            }
        }
    }

    /**
     * reply actions
     *
     * @param checkedId  Id item selected
     */
    private void setOnChangeRadio(int checkedId) {
        // Each radio id is stored as the 0, 1 or 2 code that initDataRadioButton reads back; other
        // ids are ignored.
        switch (checkedId) {
            case R.id.radioSmall:
                SaveSizeScreenQuickSearch(0);
                break;
            case R.id.radioMedium:

                SaveSizeScreenQuickSearch(1);
                break;
            case R.id.radioLarge:

                SaveSizeScreenQuickSearch(2);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_start_time:
                // The array holds the hour at index 0 and the minute at index 1. These open the
                // picker at the currently stored time.
                int[] startTime = SharedPreferencesControl.getStartTimeToArray(getContext());

                showTimePickerDialog(TypeStartTime, startTime[0], startTime[1]);
                break;

            case R.id.layout_end_time:
                int[] endTime = SharedPreferencesControl.getEndTimeToArray(getContext());
                showTimePickerDialog(TypeEndTime, endTime[0], endTime[1]);
                break;

            case R.id.layout_minus:

                // The count is read back from the displayed text and never saved below 5. Example:
                // "7" becomes 6 and is stored; "6" becomes 5, which fails the > 5 test, so 5 is
                // stored.
                int numberMinus = Integer.parseInt(tvNumberReminder.getText().toString()) - 1;
                if (numberMinus > 5) {
                    tvNumberReminder.setText(String.valueOf(numberMinus));
                    SharedPreferencesControl.setNumberReminder(getActivity(), numberMinus);
                } else {
                    tvNumberReminder.setText("5");
                    SharedPreferencesControl.setNumberReminder(getActivity(), 5);
                }
                break;

            case R.id.layout_plus:
                // The upper bound is 60. Example: "59" becomes 60 and is stored; "60" becomes 61,
                // so it is held at 60.
                int numberPlus = Integer.parseInt(tvNumberReminder.getText().toString()) + 1;
                if (numberPlus <= 60) {
                    tvNumberReminder.setText(String.valueOf(numberPlus));
                    SharedPreferencesControl.setNumberReminder(getActivity(), numberPlus);
                } else {
                    tvNumberReminder.setText("60");
                    SharedPreferencesControl.setNumberReminder(getActivity(), 60);
                }
                break;

            default:
                break;
        }
    }

    private void showTimePickerDialog(final int type, int mHour, int mMinute) {
        new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay,
                                  int minute) {
                String stringTime = toStringTime(hourOfDay, minute);
                // A new end time is checked against the start time shown on screen, and a new
                // start time against the end time shown. If the check fails, nothing is saved and
                // a toast explains why.
                if (type == TypeEndTime) {
                    if (checkInputTime(tvStartTime.getText().toString(), stringTime)) {
                        tvEndTime.setText(stringTime);
                        SharedPreferencesControl.setEndTime(getActivity(), hourOfDay, minute);
                    } else {
                        Toast.makeText(getActivity(), getResources().getString(R.string.error_input_end_time), Toast.LENGTH_LONG).show();
                    }

                } else if (checkInputTime(stringTime, tvEndTime.getText().toString())) {
                    tvStartTime.setText(stringTime);
                    SharedPreferencesControl.setStartTime(getActivity(), hourOfDay, minute);
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.error_input_start_time), Toast.LENGTH_LONG).show();
                }
            }
        }, mHour, mMinute, true).show();
    }

    /**
     * Enables or greys out the controls that only matter while the reminder is on: the
     * pronunciation and vibration switches and the two time rows.
     */
    private void setControlReminder(boolean isSwitch) {
        if (isSwitch) {
            switchPronounced.setEnabled(true);
            switchVibration.setEnabled(true);
            layoutStartTime.setEnabled(true);
            layoutEndTime.setEnabled(true);
        } else {

            switchPronounced.setEnabled(false);
            switchVibration.setEnabled(false);
            layoutStartTime.setEnabled(false);
            layoutEndTime.setEnabled(false);
        }
    }

    private boolean checkInputTime(String startTime, String endTime) {
        try {
            // Both strings are parsed as 24-hour times on the same day, and the end must be
            // strictly later. Example: 08:00 to 08:30 passes; 08:00 to 08:00 fails; 22:00 to 01:00
            // fails because it would cross midnight. A string that cannot be parsed also returns
            // false.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            Date date1 = sdf.parse(startTime);
            Date date2 = sdf.parse(endTime);
            return (date2.getTime() > date1.getTime());
        } catch (ParseException e) {
        }
        return false;
    }

    private void setDefaultValuesSpinnerLanguage() {
        String nativeLanguageCode = SharedPreferencesControl.getLanguageNativeCode(getContext());
        // The spinner position is the index of the stored code in LanguageCodes, so LanguageNames
        // and LanguageCodes must list the languages in the same order.
        int selectionIndex = Arrays.asList(languageCodes).indexOf(nativeLanguageCode);
        if (languageInput != null) {
            languageInput.setSelection(selectionIndex);
        }
    }

    private String toStringTime(int hour, int min) {

        // Pads both parts to two digits, for example (9, 5) gives "09:05". This matches the
        // "HH:mm" pattern that checkInputTime parses.
        return String.format("%02d", hour) + ":" + String.format("%02d", min);
    }

    private void initLanguagesSpinnerData() {
        languageNames = getResources().getStringArray(R.array.LanguageNames);
        languageCodes = getResources().getStringArray(R.array.LanguageCodes);

        MyCustomSpinnerAdapter adapter = new MyCustomSpinnerAdapter(getActivity(), languageNames);
        languageInput.setAdapter(adapter);
        languageInput.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View view, int position, long id) {

                // The item id is used as an index into LanguageCodes, so the code saved is the one
                // in the same position as the chosen name.
                SharedPreferencesControl.setLanguageNativeCode(getActivity(), languageCodes[(int) id]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // From API 33 (TIRAMISU) notifications need a runtime permission. The banner is shown
        // while POST_NOTIFICATIONS is denied, and tapping it opens this app's system settings
        // page. The check runs on every resume, so the banner hides once the user grants the
        // permission and returns. Below API 33 the banner's visibility is not changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.checkSelfPermission(requireActivity(), Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                rootView.findViewById(R.id.ln_enable_notify).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.ln_enable_notify).setOnClickListener(view -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", requireActivity().getPackageName(), null));
                    startActivity(intent);
                });
            }
            else {
                rootView.findViewById(R.id.ln_enable_notify).setVisibility(View.GONE);
            }
        }
    }
}
