/*
 * Collects the applicant details for a PAN card request and validates them on submit. It sends
 * them with a stored token to the PancardRequest API, then hands the returned message to an
 * external eKYC app started for result code 101. onResume reads the credentials from the launching
 * intent. When Type is "PAN", fetchTokenForPAN gets a token, saves it in preferences under
 * "RLSDKTokenpan", and sets the EKYCDOCUp and AdharEKYCPhoto flags that decide which sign modes
 * the radio group offers. The spinner listeners turn selections into short codes that NSDLPanAPI
 * copies into the request. onActivityResult turns the external app's JSON result into a dialog and
 * finishes the activity once the shown status reads Success.
 */
package com.evrevan.activities

import android.app.Activity
import android.app.DatePickerDialog
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import com.evrevan.R
import com.evrevan.constant.PanSDKApplicationConstant
import com.evrevan.constant.PanSDKCustomProgressDialog
import com.evrevan.constant.PanSDKPrefUtils
import com.evrevan.databinding.RelPanactivityNsdlPanBinding
import com.evrevan.pojo.PanSDKNSDLBaseRequest
import com.evrevan.pojo.PanSDKPancardBaseResponse
import com.evrevan.pojo.PanSDKTokenResponse
import com.evrevan.services.PanSDKApiService
import com.evrevan.services.PanSDKLoginApiAervices
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException
import java.util.Calendar
import java.util.Date

class PanSDKNSDL_PAN_Activity_1 : AppCompatActivity() {

    /**
     * Set to this activity in onCreate and used in the request callback to start the external app
     * for a result, so that result comes back to onActivityResult here.
     */
    private lateinit var activity: Activity
    private lateinit var binding: RelPanactivityNsdlPanBinding

    /**
     * The five credential fields below are filled only from intent extras in onResume and go
     * unchanged into the token request form; a missing extra leaves the earlier value in place.
     */
    private var UserName: String? = ""
    private var AuthKey: String? = ""
    private var MerchantId: String? = ""
    private var AgentId: String? = ""
    private var IsFromApp: String? = ""
    private var Type: String? = ""
    /**
     * Application type code set by the first spinner: "A" at position 1, "C" at position 2;
     * position 0 keeps whatever code was set before, and validation compares this field with "A".
     */
    private var apptype: String? = ""
    /**
     * Submit mode sent as appInMode: "K" for the without-sign button, "E" for the with-sign one;
     * it starts as "K", so the request carries "K" unless the with-sign button gets checked.
     */
    private var aaplimode: String? = "K"
    /**
     * Only position 1 of the category spinner sets a code ("P"); otherwise the request carries the
     * initial value.
     */
    private var category: String? = ""
    /**
     * "Y" for pan card type position 1, "N" for position 2.
     */
    private var PanCardType: String? = ""
    /**
     * gender holds "M", "F" or "T" and title holds "1", "2" or "3", set by the gender and title
     * spinner listeners, which also set each other.
     */
    private var gender: String? = ""
    private var title: String? = ""

    /**
     * Both flags come from the token response and are set only when the external app is installed;
     * they decide whether the radio group and each of its buttons are shown, and EKYCDOCUp also
     * gates the Aadhaar-name check in validation.
     */
    private var AdharEKYCPhoto: Boolean = false
    private var EKYCDOCUp: Boolean = false

    /**
     * Year, month (zero-based) and day captured once in onCreate, so the date picker always opens
     * on the day the screen was created.
     */
    private var mYear = 0
    private var mMonth = 0
    private var mDay = 0
    private lateinit var myCalendar: Calendar
    /**
     * The selected* fields keep the display text of each spinner's current entry; validation
     * compares them with the "Please Select" placeholder, and the title and gender listeners read
     * each other's value to keep the pair consistent.
     */
    var selecetdTitle: String? = ""
    var selectedType: String? = ""
    var selectedCategory: String? = ""
    var selectedPANType: String? = ""
    var selecetdGender: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = RelPanactivityNsdlPanBinding.inflate(layoutInflater)
        setContentView(binding.root)

        myCalendar = Calendar.getInstance()
        mYear = myCalendar.get(Calendar.YEAR)
        mMonth = myCalendar.get(Calendar.MONTH)
        mDay = myCalendar.get(Calendar.DAY_OF_MONTH)
        activity = this@PanSDKNSDL_PAN_Activity_1
        binding.tvVersion.setText("V: 1.9")  // set the version of app

        // The DOB field is filled only through the date picker, which writes the day/month/year
        // form that validation later splits.
        binding.editDOB.setOnClickListener {
            DOBSelection()
        }

        //set name as per pancard lastname change
        binding.editLast.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // All three name watchers rebuild the printed name from first, middle and last each
            // time any one changes, so typing order does not matter and a manual edit to the
            // printed name is overwritten on the next keystroke; first "A", empty middle and last
            // "B" give "A  B" with two inner spaces.
            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                binding.editNametobeprint.setText(
                    binding.editFirst.text.toString() + " " +
                            binding.editMiddle.text.toString() + " " +
                            binding.editLast.text.toString()
                )
            }

            override fun afterTextChanged(editable: Editable?) {
            }

        })
        //set name as per pancard firstname change
        binding.editFirst.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                binding.editNametobeprint.setText(
                    binding.editFirst.text.toString() + " " +
                            binding.editMiddle.text.toString() + " " +
                            binding.editLast.text.toString()
                )
            }

            override fun afterTextChanged(editable: Editable?) {
            }

        })
        //set name as per pancard middle name change
        binding.editMiddle.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                binding.editNametobeprint.setText(
                    binding.editFirst.text.toString() + " " +
                            binding.editMiddle.text.toString() + " " +
                            binding.editLast.text.toString()
                )
            }

            override fun afterTextChanged(editable: Editable?) {
            }

        })

        //Select e-sign option (radio button)
        binding.RadioGroup.setOnCheckedChangeListener { radioGroup, i ->
            if (binding.RBWithoutSing.isChecked) {
                // Choosing without-sign hides the Aadhaar-name frame and clears its text, so a
                // name typed earlier is not sent as nameAsPerAadhar.
                aaplimode = "K"
                binding.frameasperadhar.visibility = View.GONE
                binding.editNameasperadhar.setText("")
            } else if (binding.RBWithSing.isChecked) {
                // Showing the frame is what makes the Aadhaar-name field fillable; validation then
                // requires it when EKYCDOCUp is set and apptype is "A".
                aaplimode = "E"
                binding.frameasperadhar.visibility = View.VISIBLE
            }
        }

//Spinner for Application type
        val item = resources.getStringArray(R.array.application_type_spinner)
        // Each spinner uses a string-array resource whose first entry is the placeholder that
        // validation rejects; the listeners index the same array, so the code for a position
        // depends on the order of the entries in that resource.
        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, item)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.spinnerApptype.adapter = adapter
        binding.spinnerApptype.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
                try {
                    // Position 0 only records the placeholder text; apptype keeps its previous
                    // code, and validation blocks submit through selectedType.
                    selectedType = item[position]
                    if (position == 0) {
                    } else if (position == 1) {
                        apptype = "A"
                        // For "A" the group is shown only if at least one flag is set. Document
                        // upload alone checks with-sign; photo alone or both flags check
                        // without-sign. Checking a button runs the RadioGroup listener, which sets
                        // aaplimode again and shows or hides the Aadhaar frame. Example: EKYCDOCUp
                        // true, AdharEKYCPhoto false checks with-sign, so aaplimode ends as "E"
                        // and the frame is visible.
                        if (EKYCDOCUp || AdharEKYCPhoto) {
                            binding.RadioGroup.visibility = View.VISIBLE
                            aaplimode = if (binding.RBWithSing.isChecked) "E" else "K"
                            if (!EKYCDOCUp && AdharEKYCPhoto) {
                                binding.RBWithoutSing.isChecked = true
                            } else if (EKYCDOCUp && !AdharEKYCPhoto) {
                                binding.RBWithSing.isChecked = true
                            } else if (EKYCDOCUp && AdharEKYCPhoto) {
                                binding.RBWithoutSing.isChecked = true
                            }
                        } else {
                            binding.RadioGroup.visibility = View.GONE
                        }
                    } else if (position == 2) {
                        // Type "C" always submits in "K" mode; with either flag set it also hides
                        // the radio group and Aadhaar frame and resets the buttons to
                        // without-sign, clearing any Aadhaar name.
                        apptype = "C"
                        if (EKYCDOCUp || AdharEKYCPhoto) {
                            aaplimode = "K"
                            binding.frameasperadhar.visibility = View.GONE
                            binding.RadioGroup.visibility = View.GONE
                            binding.editNameasperadhar.setText("")
                            binding.RBWithoutSing.isChecked = true
                        } else {
                            aaplimode = "K"

                        }
                    }

                } catch (e: Exception) {
                    // Any exception while mapping the selection is shown in a message dialog with
                    // its text.
                    PanSDKApplicationConstant.DisplayMessageDialogFinished(this@PanSDKNSDL_PAN_Activity_1, "Response", e.message.toString())
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

//Spinner for Category
        val item1 = resources.getStringArray(R.array.category_spinner)
        val adapter1 = ArrayAdapter(this, android.R.layout.simple_spinner_item, item1)
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.spinnerCategory.adapter = adapter1
        binding.spinnerCategory.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
                try {
                    selectedCategory = item1[position]
                    if (position == 0) {

                    } else if (position == 1) {
                        // Category has a single code; any other position leaves category as it
                        // was.
                        category = "P"
                    }
                } catch (e: Exception) {
                    PanSDKApplicationConstant.DisplayMessageDialogFinished(this@PanSDKNSDL_PAN_Activity_1, "Response", e.message.toString())
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

//Spinner for PanCard type
        val item2 = resources.getStringArray(R.array.pancardtype_spinner)
        val adapter2 = ArrayAdapter(this, android.R.layout.simple_spinner_item, item2)
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.spinnerPancardtype.adapter = adapter2
        binding.spinnerPancardtype.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
                try {
                    selectedPANType = item2[position]
                    if (position == 0) {
                    } else if (position == 1) {
                        // Position 0 leaves PanCardType unchanged; validation rejects it through
                        // selectedPANType.
                        PanCardType = "Y"
                    } else if (position == 2) {
                        PanCardType = "N"
                    }
                } catch (e: Exception) {
                    PanSDKApplicationConstant.DisplayMessageDialogFinished(this@PanSDKNSDL_PAN_Activity_1, "Response", e.message.toString())
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        val genderarray = resources.getStringArray(R.array.gender_spinner)
        val genderadapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, genderarray)
        genderadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.spinnerGender.adapter = genderadapter
        binding.spinnerGender.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
                try {
                    selecetdGender = genderarray[position]
                    // Accepted pairs are Shri with position 1 (M), Smt or Kumari with position 2
                    // (F), and position 3 (T) with any title; each returns before the reset below.
                    // Since && binds tighter than ||, the F check reads (Smt and 2) or (Kumari and
                    // 2). Any other pair, such as Shri with position 2, shows a toast and resets
                    // the spinner to 0. That reset runs this listener again at position 0, which
                    // shows the select-title prompt. The title strings must match the
                    // title_spinner entries exactly.
                    if (position == 0) {

                        Toast.makeText(
                            this@PanSDKNSDL_PAN_Activity_1,
                            "Please select title first", Toast.LENGTH_SHORT
                        ).show()
                    } else if (selecetdTitle == "Shri" && position == 1) {
                        gender = "M"
                        return
                    } else if (selecetdTitle == "Smt" && position == 2 || selecetdTitle == "Kumari" && position == 2) {
                        gender = "F"
                        return
                    } else if (position == 3) {
                        gender = "T"
                        return
                    } else {

                        Toast.makeText(
                            this@PanSDKNSDL_PAN_Activity_1,
                            "Please select correct gender", Toast.LENGTH_SHORT
                        ).show()
                    }
                    // Reached only from the placeholder and rejected branches, so a rejected
                    // gender never stays selected.
                    binding.spinnerGender.setSelection(0);
                } catch (e: Exception) {
                    PanSDKApplicationConstant.DisplayMessageDialogFinished(this@PanSDKNSDL_PAN_Activity_1, "Response", e.message.toString())
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        val titlearray = resources.getStringArray(R.array.title_spinner)
        val titleadapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, titlearray)
        titleadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.spinnerTitle.adapter = titleadapter
        binding.spinnerTitle.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
                try {
                    selecetdTitle = titlearray[position]
                    // The title sets its code and drives the gender spinner: title 1 selects
                    // gender position 1 with "M", titles 2 and 3 select position 2 with "F". If
                    // the current gender text is "Transgender", the spinner is left alone and
                    // gender becomes "T". Moving the gender spinner runs its listener, which
                    // checks the pair again. Title position 0 resets gender to its placeholder and
                    // keeps the old title code.
                    if (position == 0) {
                        binding.spinnerGender.setSelection(0);
                    } else if (position == 1) {
                        title = "1"
                        if (selecetdGender != "Transgender") {
                            binding.spinnerGender.setSelection(1);
                            gender = "M"
                        } else {
                            gender = "T"
                        }
                    } else if (position == 2) {
                        title = "2"
                        if (selecetdGender != "Transgender") {
                            binding.spinnerGender.setSelection(2);
                            gender = "F"
                        } else {
                            gender = "T"
                        }
                    } else if (position == 3) {
                        title = "3"
                        if (selecetdGender != "Transgender") {
                            binding.spinnerGender.setSelection(2);
                            gender = "F"
                        } else {
                            gender = "T"
                        }
                    }
                } catch (e: Exception) {
                    PanSDKApplicationConstant.DisplayMessageDialogFinished(this@PanSDKNSDL_PAN_Activity_1, "Response", e.message.toString())
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }


        //Submit button click function call
        binding.btnSubmit.setOnClickListener {
            try {
                // If the external eKYC app is not found, submit opens its store page through
                // ACTION_VIEW instead of validating; the request is sent only when the app is
                // present and validation passes.
                if (appInstalledOrNot("protean.assisted.ekyc")) {
                    if (validation()) {
                        NSDLPanAPI()
                    }
                } else {
                    startActivity(Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=protean.assisted.ekyc")))
                }
            } catch (e: Exception) {
                PanSDKApplicationConstant.DisplayMessageDialogFinished(this@PanSDKNSDL_PAN_Activity_1, "Response", e.message.toString())
            }
        }

        //report btn function call
        binding.CvReports.setOnClickListener {
            // Opens the transaction report screen, with no dependence on the form state.
            startActivity(Intent(this@PanSDKNSDL_PAN_Activity_1, PanSDKTransactionsReportActivity::class.java))
        }
    }

    private fun DOBSelection() {
        // Writes the date as day/month/year without zero padding, turning the zero-based month
        // into a calendar month: picking the fifth day of the third month gives "5/3/" plus the
        // year. Validation splits on "/" and depends on this shape. Clearing the error removes the
        // mark that validation may have set.
        val dialog = DatePickerDialog(ContextThemeWrapper(this, R.style.DialogTheme),
            { view, year, monthOfYear, dayOfMonth ->
                binding.editDOB.setText("$dayOfMonth/${monthOfYear + 1}/" + year)
                binding.editDOB.setError(null)
            },
            mYear, mMonth, mDay)
        dialog.show()
        // Setting maxDate to the current time stops future dates from being picked; it is applied
        // after show on the dialog's own picker.
        dialog.datePicker.maxDate = Date().time

    }

    //NSDL Pancard SDK API Call
    private fun NSDLPanAPI() {
        // The progress dialog is dismissed in each callback branch that runs while the activity is
        // alive.
        val progressbar = PanSDKCustomProgressDialog.getDialogue(this@PanSDKNSDL_PAN_Activity_1)!!
        progressbar.show();
        // Reads the token that fetchTokenForPAN saved under this key; if no token was saved, the
        // default given here is sent.
        var Paytoken = PanSDKPrefUtils.getFromPrefs(this@PanSDKNSDL_PAN_Activity_1, "RLSDKTokenpan", "")
        var jsonData = PanSDKNSDLBaseRequest()

        jsonData.token = Paytoken
        jsonData.applicantType = apptype
        jsonData.panCardType = PanCardType
        jsonData.category = category
        jsonData.title = title
        jsonData.lastName = binding.editLast.text.toString()
        jsonData.firstName = binding.editFirst.text.toString()
        jsonData.middleName = binding.editMiddle.text.toString()

        jsonData.dob = binding.editDOB.text.toString()
        jsonData.gender = gender

        // The trim predicate drops characters up to and including space from both ends only, so a
        // missing last name loses its trailing spaces, while an empty middle name still leaves two
        // inner spaces.
        jsonData.nameOnPancard = binding.editNametobeprint.text.toString().trim { it <= ' ' }
        jsonData.mobileNo = binding.editMobile.text.toString()
        jsonData.emailAddress = binding.editEmailid.text.toString()
        jsonData.place = binding.editPlace.text.toString()
        jsonData.appInMode = aaplimode
        jsonData.nameAsPerAadhar = binding.editNameasperadhar.text.toString()

        // Retrofit runs the call in the background and delivers onResponse or onFailure on the
        // main thread, which is why the callbacks touch views directly.
        val call: Call<PanSDKPancardBaseResponse?> = PanSDKApiService.getApiClient().create(PanSDKLoginApiAervices::class.java).PancardRequest(jsonData)
        call.enqueue(object : Callback<PanSDKPancardBaseResponse?> {
            override fun onResponse(call: Call<PanSDKPancardBaseResponse?>, response: Response<PanSDKPancardBaseResponse?>) {
                // Callbacks arriving after the activity finishes or is destroyed do nothing, not
                // even dismiss the dialog, so no dialog is shown on a dead window.
                if (!this@PanSDKNSDL_PAN_Activity_1.isFinishing && !this@PanSDKNSDL_PAN_Activity_1.isDestroyed) {
                    if (progressbar.isShowing) progressbar.dismiss()
                    if (response.body() != null) {
                        // Status "1" with a non-empty message means the message is the payload for
                        // the external app. It goes as the "data" extra to that app's MainActivity
                        // by explicit component, with request code 101, which onActivityResult
                        // checks. A failure to start it, for example a missing activity, is shown
                        // in a dialog.
                        if (response.body()!!.statusCode.equals("1")) {

                            if (response.body()!!.message.isNotEmpty()) {
                                try {
                                    val intent = Intent("protean.assisted.ekyc")
                                    intent.putExtra("data", response.body()!!.message)
                                    intent.component = ComponentName("protean.assisted.ekyc",
                                        "protean.assisted.ekyc.MainActivity")
                                    activity.startActivityForResult(intent, 101)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    PanSDKApplicationConstant.DisplayMessageDialog(this@PanSDKNSDL_PAN_Activity_1, "Response", e.message)
                                }
                            } else {
                                PanSDKApplicationConstant.DisplayMessageDialog(this@PanSDKNSDL_PAN_Activity_1,
                                    "Response",
                                    "data is empty or null !")
                            }
                        } else {
                            // Any other status code shows the server's message text as is.
                            PanSDKApplicationConstant.DisplayMessageDialog(this@PanSDKNSDL_PAN_Activity_1,
                                "Response",
                                response.body()!!.message)
                        }
                    } else {
                        // Retrofit leaves body null for non-success HTTP codes, so this branch
                        // shows the raw error body text; reading that text can throw IOException,
                        // which is only logged.
                        if (!isFinishing && !this@PanSDKNSDL_PAN_Activity_1.isDestroyed) {
                            if (progressbar.isShowing) progressbar.dismiss()
                            try {
                                PanSDKApplicationConstant.displayMessageDialog(this@PanSDKNSDL_PAN_Activity_1, "Response", response.errorBody()!!.string())
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            }

            // Network or conversion failures show the throwable's message under the server_problem
            // string as the dialog title.
            override fun onFailure(call: Call<PanSDKPancardBaseResponse?>, t: Throwable) {
                if (!this@PanSDKNSDL_PAN_Activity_1.isFinishing && !this@PanSDKNSDL_PAN_Activity_1.isDestroyed) {
                    if (progressbar.isShowing) progressbar.dismiss()
                    PanSDKApplicationConstant.displayMessageDialog(this@PanSDKNSDL_PAN_Activity_1, getString(R.string.server_problem), t.message)
                }
            }
        })

    }

    /**
     * From Android 11 the lookup sees only packages made visible to this app through its manifest,
     * and any other package reports false.
     */
    private fun appInstalledOrNot(packageName: String): Boolean {
        // getPackageInfo throws NameNotFoundException for a package it cannot see; that exception
        // is swallowed and turned into false.
        val pm: PackageManager = packageManager
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
            return true
        } catch (e: PackageManager.NameNotFoundException) {
        }
        return false
    }

    /**
     * Runs on every resume, including the return from the activity started with code 101. So the
     * token is fetched again each time and aaplimode is set from the checked button.
     */
    override fun onResume() {
        super.onResume()
        val intent: Intent = intent
        // With no IsFromApp extra the failure dialog uses the finishing variant; with the extra
        // present but not "True" (case ignored) the plain dialog is used. A present extra whose
        // value is null becomes the text "null" through toString.
        if (intent.hasExtra("IsFromApp")) {
            IsFromApp = intent.getStringExtra("IsFromApp").toString()
            if (IsFromApp.equals("True", true)) {
                if (intent.hasExtra("Type")) {
                    Type = intent.getStringExtra("Type").toString()
                } else {
                    Toast.makeText(this@PanSDKNSDL_PAN_Activity_1,
                        "Type is missing ",
                        Toast.LENGTH_SHORT).show()
                }

                if (intent.hasExtra("UserName")) {
                    UserName = intent.getStringExtra("UserName").toString()
                } else {
                    Toast.makeText(this@PanSDKNSDL_PAN_Activity_1,
                        "UserName is missing ",
                        Toast.LENGTH_SHORT).show()

                }
                if (intent.hasExtra("AuthKey")) {
                    AuthKey = intent.getStringExtra("AuthKey").toString()
                } else {
                    Toast.makeText(this@PanSDKNSDL_PAN_Activity_1,
                        "AuthKey is missing ",
                        Toast.LENGTH_SHORT).show()

                }
                if (intent.hasExtra("AgentId")) {
                    AgentId = intent.getStringExtra("AgentId").toString()
                } else {
                    Toast.makeText(this@PanSDKNSDL_PAN_Activity_1,
                        "AgentId is missing ",
                        Toast.LENGTH_SHORT).show()

                }
                if (intent.hasExtra("MerchantId")) {
                    MerchantId = intent.getStringExtra("MerchantId").toString()
                } else {
                    Toast.makeText(this@PanSDKNSDL_PAN_Activity_1,
                        "MerchantId is missing ",
                        Toast.LENGTH_SHORT).show()

                }
            } else {
                PanSDKApplicationConstant.DisplayMessageDialog(this@PanSDKNSDL_PAN_Activity_1,
                    "Response",
                    "Authentication failed")
            }
        } else {
            PanSDKApplicationConstant.DisplayMessageDialogFinished(this@PanSDKNSDL_PAN_Activity_1,
                "Response",
                "Authentication failed")
        }
        // The match is case-sensitive, and Type keeps its value across resumes, so every resume
        // after a valid launch fetches a new token.
        if (Type.equals("PAN")) {
            fetchTokenForPAN()

        }
    }

    private fun fetchTokenForPAN() {

        try {

            val progressbar = PanSDKCustomProgressDialog.getDialogue(this@PanSDKNSDL_PAN_Activity_1)!!
            progressbar.show()
            // The token request is a string map built from the credential fields; null fields
            // become "null" through toString, and the service id is fixed.
            val parms = HashMap<String, String>()
            parms["UserName"] = UserName.toString()
            parms["AuthKey"] = AuthKey.toString()
            parms["MerchantID"] = MerchantId.toString()
            parms["UniqueAgentID"] = AgentId .toString()
            parms["ServiceID"] = "154"

            val call: Call<PanSDKTokenResponse?> = PanSDKApiService.getApiClient().create(PanSDKLoginApiAervices::class.java).getSDGenerateAuthToken(parms)
            call.enqueue(object : Callback<PanSDKTokenResponse?> {
                override fun onResponse(call: Call<PanSDKTokenResponse?>, response: Response<PanSDKTokenResponse?>) {
                    if (!this@PanSDKNSDL_PAN_Activity_1.isFinishing && !this@PanSDKNSDL_PAN_Activity_1.isDestroyed) {
                        if (progressbar.isShowing) progressbar.dismiss()
                        // A null body, for example on a non-success HTTP code, only dismisses the
                        // progress dialog and leaves the card and flags as they were.
                        if (response.body() != null) {
                            if (response.body()!!.statusCode.equals("1")) {
                                // Status "1" shows the form card. With data but without the
                                // external app installed, the card stays visible while the flags
                                // and stored token stay unchanged, so submit leads to the store
                                // page.
                                binding.RLCArd.visibility = View.VISIBLE
                                if (response.body()!!.data != null) {
                                    val isinstall = appInstalledOrNot("protean.assisted.ekyc")
                                    if (isinstall) {
                                        binding.RLCArd.visibility = View.VISIBLE
                                        EKYCDOCUp = response.body()!!.data.ekycdocUp
                                        AdharEKYCPhoto = response.body()!!.data.adharEKYCPhoto
                                        // The flags decide which submit modes are offered:
                                        // ekycdocUp enables the with-sign button and
                                        // adharEKYCPhoto the without-sign one. A button is checked
                                        // here only when it is the sole option. With both flags
                                        // set, neither is checked by this block and aaplimode
                                        // follows the button already checked.
                                        if (!EKYCDOCUp && !AdharEKYCPhoto) {
                                            binding.RadioGroup.visibility = View.GONE
                                        } else {
                                            binding.RadioGroup.visibility = View.VISIBLE

                                            if (AdharEKYCPhoto) {

                                                binding.RBWithoutSing.visibility = View.VISIBLE
                                                if (!EKYCDOCUp && AdharEKYCPhoto) {
                                                    binding.RBWithoutSing.isChecked = true
                                                }
                                            } else {
                                                binding.RBWithoutSing.visibility = View.GONE
                                            }
                                            if (EKYCDOCUp) {
                                                binding.RBWithSing.visibility = View.VISIBLE
                                                if (EKYCDOCUp && !AdharEKYCPhoto) {

                                                    binding.RBWithSing.isChecked = true
                                                }
                                            } else {
                                                binding.RBWithSing.visibility = View.GONE
                                            }
                                            aaplimode = if (binding.RBWithSing.isChecked) "E" else "K"
                                        }
                                        // The old token is removed before the new one is saved
                                        // under the same key that NSDLPanAPI reads, so the next
                                        // submit uses the latest token.
                                        PanSDKPrefUtils.removeFromPrefs(this@PanSDKNSDL_PAN_Activity_1, "RLSDKTokenpan")
                                        PanSDKPrefUtils.saveToPrefs(this@PanSDKNSDL_PAN_Activity_1, "RLSDKTokenpan", response.body()!!.data.token)
                                    } else {
                                        binding.RLCArd.visibility = View.VISIBLE

                                    }
                                } else {
                                    // A success status without data, or any other status, hides
                                    // the form card so nothing can be submitted, and shows the
                                    // server message.
                                    binding.RLCArd.visibility = View.GONE
                                    PanSDKApplicationConstant.DisplayMessageDialog(this@PanSDKNSDL_PAN_Activity_1, "Response", response.body()!!.message)
                                }
                            } else {
                                binding.RLCArd.visibility = View.GONE
                                PanSDKApplicationConstant.DisplayMessageDialog(this@PanSDKNSDL_PAN_Activity_1, "Response", response.body()!!.message)
                            }
                        }
                    }
                }

                // A failed token request also hides the form card, blocking submit until a later
                // resume fetches again.
                override fun onFailure(call: Call<PanSDKTokenResponse?>, t: Throwable) {
                    if (!this@PanSDKNSDL_PAN_Activity_1.isFinishing && !this@PanSDKNSDL_PAN_Activity_1.isDestroyed) {
                        if (progressbar.isShowing) progressbar.dismiss()
                        binding.RLCArd.visibility = View.GONE
                        PanSDKApplicationConstant.DisplayMessageDialog(this@PanSDKNSDL_PAN_Activity_1, "", t.message.toString())
                    }
                }
            })

        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

    }

    /**
     * Toolbar up navigation behaves like the back button and reports the event as handled.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * Takes a zero-based month, sets the birth date with the Kotlin indexed-set form of
     * Calendar.set(year, month, day), and subtracts years, then takes one off when this year's
     * birthday is still ahead. Example: born on day 20 of the current month 18 years ago, today
     * day 10, gives 18 - 1 = 17. The hour and minute of both calendars come from now, so only the
     * date parts matter.
     */
    private fun getAge(year: Int, month: Int, day: Int): Int {
        val dob = Calendar.getInstance()
        val today = Calendar.getInstance()

        dob[year, month] = day
        var age = today[Calendar.YEAR] - dob[Calendar.YEAR]

        // birthday not reached yet this year
        if (today[Calendar.MONTH] < dob[Calendar.MONTH] ||
            (today[Calendar.MONTH] == dob[Calendar.MONTH] &&
                    today[Calendar.DAY_OF_MONTH] < dob[Calendar.DAY_OF_MONTH])) {
            age--
        }


        return age
    }

    /**
     * Checks run in a fixed order and stop at the first failure, either with a toast or by
     * focusing the field and setting its error, then returning false. The DOB text is split first
     * so the age check can use it: "5/3/1990" gives day 5, month 3 and year 1990, and month 3 - 1
     * = 2 goes to getAge because Calendar months start at 0.
     */
    fun validation(): Boolean {
        try {
            var dobvalue =""
            var monthvalue =""
            var yearvalue =""
            if (!binding.editDOB.text.isNullOrBlank()) {
                val DOB = binding.editDOB.text.toString().split("/".toRegex()).toTypedArray()
                dobvalue = DOB[0]
                monthvalue = DOB[1]
                yearvalue = DOB[2]
            }

            // Placeholder checks compare the recorded spinner text with "Please Select", ignoring
            // case, so they depend on each array's first entry having that text.
            if (selectedType.equals("Please Select", true)) {
                Toast.makeText(this@PanSDKNSDL_PAN_Activity_1,
                    "Please select application type",
                    Toast.LENGTH_SHORT).show()
                return false
            } else if (selectedCategory.equals("Please Select", true)) {
                Toast.makeText(this@PanSDKNSDL_PAN_Activity_1, "Please select category", Toast.LENGTH_SHORT).show()
                return false
            } else if (selectedPANType.equals("Please Select", true)) {
                Toast.makeText(this@PanSDKNSDL_PAN_Activity_1,
                    "Please select PanCard Type",
                    Toast.LENGTH_SHORT).show()
                return false
            }

            else if (selecetdTitle.equals("Please Select", true)) {
                Toast.makeText(this@PanSDKNSDL_PAN_Activity_1, "Please select title", Toast.LENGTH_SHORT).show()
                return false
            }

            else if (binding.editLast.text.isNullOrBlank()) {
                binding.editLast.requestFocus()
                binding.editLast.setError("Please enter last name")
                return false
            }
            else if (binding.editDOB.text.isNullOrBlank()) {
                binding.editDOB.requestFocus()
                binding.editDOB.setError("")
                Toast.makeText(this@PanSDKNSDL_PAN_Activity_1, "Please enter DOB", Toast.LENGTH_LONG).show()
                return false
            }
           else if (!binding.editDOB.text.isNullOrBlank() &&
                getAge(yearvalue.toInt(), monthvalue.toInt() - 1, dobvalue.toInt()) < 18) {
                binding.editDOB.requestFocus()
                binding.editDOB.setError("")
                Toast.makeText(this@PanSDKNSDL_PAN_Activity_1, "Age must be 18+", Toast.LENGTH_LONG).show()
                return false
            }
            else if (selecetdGender.equals("Please Select", true)) {
                Toast.makeText(this@PanSDKNSDL_PAN_Activity_1, "Please select gender", Toast.LENGTH_SHORT).show()
                return false
            }

            else if (binding.editNametobeprint.text.isNullOrBlank()) {
                binding.editNametobeprint.requestFocus()
                binding.editNametobeprint.setError("Please enter Name to be printed")
                return false
            }
            else if (EKYCDOCUp && apptype.equals("A") && binding.RBWithSing.isChecked &&
                binding.editNameasperadhar.text.isNullOrBlank()) {
                binding.editNameasperadhar.requestFocus()
                binding.editNameasperadhar.setError("Please enter name as per aadhar")
                return false
            }

            else if (binding.editMobile.text.isNullOrBlank()) {
                binding.editMobile.requestFocus()
                binding.editMobile.setError("Please enter mobile")
                return false
            }

            else if (binding.editEmailid.text.isNullOrBlank()) {
                binding.editEmailid.requestFocus()
                binding.editEmailid.setError("Please enter Email")
                return false
            }

            else if (binding.editPlace.text.isNullOrBlank()) {
                binding.editPlace.requestFocus()
                binding.editPlace.setError("Please enter Place")
                return false
            }

        } catch (e: Exception) {
            PanSDKApplicationConstant.DisplayMessageDialogFinished(this@PanSDKNSDL_PAN_Activity_1, "Response", e.message.toString())

        }
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK with code 101 builds the result dialog; RESULT_OK with another code and
        // RESULT_CANCELED show toasts, and any other result code is ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 101) {
                var value = ""
                // The external app reports its outcome as JSON text in the assisted_status extra,
                // which is logged at error level so it shows in logcat.
                if (data!!.hasExtra("assisted_status")) {
                    value = data.getStringExtra("assisted_status")!!
                    Log.e("SDK Response",value)
                }
                var responseView = layoutInflater.inflate(R.layout.layout_nsdl_pan_response, null)

                val CV_txnid = responseView.findViewById<CardView>(R.id.CV_txnid)
                val text_txnid = responseView.findViewById<TextView>(R.id.text_txnid)
                val CV_AckNo = responseView.findViewById<CardView>(R.id.CV_AckNo)
                val text_AckNo = responseView.findViewById<TextView>(R.id.text_AckNo)
                val CV_TransactionID = responseView.findViewById<CardView>(R.id.CV_TransactionID)
                val text_TransactionID = responseView.findViewById<TextView>(R.id.text_TransactionID)
                val CV_Amount = responseView.findViewById<CardView>(R.id.CV_Amount)
                val text_Amount = responseView.findViewById<TextView>(R.id.text_Amount)
                val CV_Status = responseView.findViewById<CardView>(R.id.CV_Status)
                val text_Status = responseView.findViewById<TextView>(R.id.text_Status)
                val CV_SuccessMSG = responseView.findViewById<CardView>(R.id.CV_SuccessMSG)
                val text_SuccessMSG = responseView.findViewById<TextView>(R.id.text_SuccessMSG)
                val CV_ErrorMSG = responseView.findViewById<CardView>(R.id.CV_ErrorMSG)
                val text_ErrorMSG = responseView.findViewById<TextView>(R.id.text_Errormsg)

                val btnDoneResponse = responseView.findViewById<Button>(R.id.btn_done)

                // The dialog can't be cancelled by back or by touching outside, so the Done button
                // is the only way to close it.
                val alertdialog = AlertDialog.Builder(this).create()
                alertdialog.setView(responseView)
                alertdialog.setCancelable(false)
                alertdialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
                alertdialog.setCanceledOnTouchOutside(false)

                // A JSON parse error is only printed, and the dialog still shows with no card
                // changed by this method.
                try {
                    val jsonObject = JSONObject(value)

                    // Each optional key shows its card filled with the value, or hides the card
                    // when the key is absent.
                    if (jsonObject.has("txnid")) {
                        CV_txnid.visibility = View.VISIBLE
                        text_txnid.text = jsonObject.getString("txnid")
                    } else {
                        CV_txnid.visibility = View.GONE
                    }

                    if (jsonObject.has("ackNo")) {
                        CV_AckNo.visibility = View.VISIBLE
                        text_AckNo.text = jsonObject.getString("ackNo")
                    } else {
                        CV_AckNo.visibility = View.GONE
                    }

                    if (jsonObject.has("transactionID")) {
                        CV_TransactionID.visibility = View.VISIBLE
                        text_TransactionID.text = jsonObject.getString("transactionID")
                    } else {
                        CV_TransactionID.visibility = View.GONE
                    }

                    if (jsonObject.has("totalFee")) {
                        CV_Amount.visibility = View.VISIBLE
                        text_Amount.text = jsonObject.getString("totalFee")
                    } else {
                        CV_Amount.visibility = View.GONE
                    }

                    if (jsonObject.has("statusCode")) {
                        CV_Status.visibility = View.VISIBLE
                        // In this result, statusCode "0" means success and shows the status text,
                        // or a default message. "1" shows the error object as raw JSON text plus
                        // the status value; a missing status key throws JSONException, which the
                        // catch below handles. Any other code only shows the code in the status
                        // text.
                        if (jsonObject.getString("statusCode") == "0") {

                            if (jsonObject.has("status")) {
                                CV_SuccessMSG.visibility = View.VISIBLE
                                text_SuccessMSG.text = jsonObject.getString("status")
                                text_Status.text = "Success"
                            } else {
                                CV_SuccessMSG.visibility = View.VISIBLE
                                text_Status.text = "Success"
                                text_SuccessMSG.text = "Transaction Successful"
                            }
                        } else if (jsonObject.getString("statusCode") == "1") {
                            if (jsonObject.has("error")) {
                                val ErrorJsonObject: JSONObject = jsonObject.getJSONObject("error")

                                CV_ErrorMSG.visibility = View.VISIBLE
                                text_ErrorMSG.text = ErrorJsonObject.toString()

                                text_Status.text = jsonObject.getString("status")

                            } else {
                                text_Status.text = "Undefined, please check msg."
                                CV_ErrorMSG.visibility = View.VISIBLE
                                text_ErrorMSG.text = "Undefined"
                            }
                        } else {
                            text_Status.text = "Undefined StatusCode - " + jsonObject.getString("statusCode")
                        }
                    } else {
                        CV_Status.visibility = View.GONE
                    }

                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                btnDoneResponse.setOnClickListener {
                    // The shown status text is read before dismissing. The activity finishes only
                    // when it reads "Success", ignoring case, so after a failure the form stays
                    // open for another attempt.
                    val isSuccess = text_Status.text.toString().equals("Success", true)
                    alertdialog.dismiss()
                    if (isSuccess) {
                        finish()
                    }
                }

                alertdialog.show()
            } else {
                Toast.makeText(this, "RESULT_OK = Something went wrong", Toast.LENGTH_SHORT).show()
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            Toast.makeText(this, "RESULT_CANCELED", Toast.LENGTH_SHORT).show()
        }

    }



}
