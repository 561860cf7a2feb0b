/*
 * Runs a multi-level picker for a user's work unit, profession, job title or school. There is one
 * SelectActivity instance per level, and the int extras type and level decide which list it shows.
 * Each instance runs a LoadTask that fetches the list for the parent id in selectedId on a
 * background thread and fills the matching adapter. A tap writes the pick into the DorvebexUser
 * carried between screens, then opens the next level with level+1, returns a result, or opens a
 * certification edit screen. For types 2, 3 and 8, children are started for result, so a finished
 * pick travels back up the stack through onActivityResult, and each level passes the user on and
 * closes. Types 4 and 7 replace the current screen instead of stacking.
 */
package cn.dorvebex.android.account.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import account.adapter.CarclassAdapter;
import account.adapter.CompanyAdapter;
import account.adapter.ProfessionAdapter;
import account.adapter.SchoolAdapter;
import app.api.UserApi;
import cn.dorvebex.android.account.model.Carclass;
import cn.dorvebex.android.account.model.Company;
import cn.dorvebex.android.account.model.DorvebexUser;
import cn.dorvebex.android.account.model.Profession;
import cn.dorvebex.android.account.model.School;
import cn.dorvebex.android.base.BaseActivity;
import cn.dorvebex.android.common.util.DeviceUtils;
import cn.dorvebex.android.common.util.snackbar.SnackbarIconEnum;
import app.auth.ModelListParser;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.ui.SnackbarHelper;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 选择专业、学校、单位、职称页面
 * 该页面能通过传递 type 参数的不同值，加载不同的页面
 * type
 * 2：选择单位
 * 3：选择专业
 * 4：选择职称
 * 7：选择学校
 * 8：选择专业（学生认证用）
 *
 */
public class SelectActivity extends BaseActivity {
	/**
	 * Selects the list, the layout, the API call and the tap handling. Only 2, 3, 4, 7 and 8 match
	 * a case; any other value shows the plain layout and loads nothing.
	 */
	private int type;
	/**
	 * Working copy of the user that each level fills in and hands to the next level or back to the
	 * caller under the key dorvebex_user.
	 */
	private DorvebexUser user;

    /**
     * This and jobType are read from the incoming bundle and forwarded unchanged into the bundles
     * this screen sends to child levels and results.
     */
    private String certifyFromSpread;
	private String jobType;

	/** 上一个Activity名称**/
	private String fromActivity;

	/**
	 * Name picked at company level 4, taken from user.company.level and sent with the parent id to
	 * UserApi.getHospitals at level 5.
	 */
	private String companyLevel;

	/**
	 * The running LoadTask. It is replaced on each load and cancelled in onDestroy.
	 */
	private LoadTask task;
	/**
	 * Each adapter is created in loadList with the current list reference, and showResult later
	 * hands it the parsed list through setData.
	 */
	private CompanyAdapter companyAdapter;
	private SchoolAdapter schoolAdapter;
	private ProfessionAdapter professionAdapter;
	private CarclassAdapter carClassAdapter;
	/**
	 * Lists filled by showResult and read by position in the tap listeners, so a tap always refers
	 * to the last list shown.
	 */
	private ArrayList companies;
	private ArrayList schools;
	private ArrayList professions;
	private ArrayList carClasses;
	private ListView listView;
	private View progressView;
	private TextView searchButton;
	private LinearLayout noNetLayout;

	/** 如医生认证界面名称**/
	private final String doctorActivityName = "DoctorCertifyUserInfoEditActivity";

	/** 如学生认证界面名称**/
	private final String studentActivityName = "StudentCertifyUserInfoEditActivity";

	/** 已选的id**/
	private String selectedId;

	/** 页面标题**/
	private String title;

	/** 等级 **/
	private int level = 1;

	/** 研究领域列表**/
	private ArrayList areas;

	/**
	 * Reads the extras, derives selectedId and level, then picks the layout. initViews must run
	 * before bindClickListeners because the retry and search views are looked up there.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		
		Intent intent = this.getIntent();
		// A missing type extra yields Integer.MAX_VALUE, which falls through every switch, so
		// nothing is loaded.
		if(intent != null) {
			// 类型
			type = intent.getIntExtra("type", Integer.MAX_VALUE);

			// user对象
			Bundle bundle = intent.getExtras();
			user = (DorvebexUser) bundle.getSerializable("dorvebex_user");
			certifyFromSpread = bundle.getString("certify_from_spread");
			jobType = bundle.getString("job_type");

			// 该参数判断是从医生认证界面还是学生认证界面
			fromActivity = intent.getStringExtra("from");

			// 选择id
			if(user != null) {
				// The user's current pick for this type becomes the parent id that LoadTask sends
				// to the API. In a child level this is the id the parent just stored, so the child
				// lists that pick's children.
				switch (type) {
				  case 2: // 单位
					if(user.company.id != null) this.selectedId = user.company.id.toString();
					// Only the company picker needs the level name, since getHospitals takes it as
					// a second argument.
					this.companyLevel = user.company.level;
					break;
				  case 3: // 专业
					if(user.profession.id != null) this.selectedId = user.profession.id.toString();
					break;
				  case 4: // 职称
					if(user.car_class.id != null) this.selectedId = user.car_class.id.toString();
					break;
				  case 7: // 学校
					if(user.school.id != null) this.selectedId = user.school.id.toString();
					break;
				  case 8:
					// 专业
					if(user.profession.id != null) this.selectedId = user.profession.id.toString();
					break;
				  default: break;
				}
			} else {
				this.selectedId = null;
			}

			// When opened from one of the two certification edit screens, the picker restarts at
			// the top. Clearing selectedId makes the first request carry a null parent id instead
			// of the user's old choice.
			if(doctorActivityName.equals(fromActivity) || studentActivityName.equals(fromActivity)) {
				level = 1;
				this.selectedId = null;
			} else {
				// Child levels are opened without a from extra, so they take the depth their
				// parent put in the level extra.
				level = intent.getIntExtra("level", 1);
			}
		}

		// Only the company layout has the search button that bindClickListeners wires up.
		if (type == 2) {
		    this.setContentView(LayoutIds.account_certify_mul_select_company);
		} else {
            this.setContentView(LayoutIds.account_certify_mul_select);
        }
		this.initViews();
		this.bindClickListeners();
	}
	
	/**
	 * Cancelling the AsyncTask stops onPostExecute from running, so showResult never touches the
	 * views of a destroyed screen.
	 */
	@Override
    protected void onDestroy() {
	    super.onDestroy();
        if(this.task != null) {
        	task.cancel(true);
        	task = null;
        }
    }

	/**
	 * Replaces the header back action. What the parent receives depends on how that type chains
	 * its levels.
	 */
	@Override
	protected void setupHeaderBack() {
		View viewBack = this.findViewById(ResourceIds.app_header_left);
		if(viewBack != null) {
			viewBack.setVisibility(View.VISIBLE);
			viewBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle;
					switch (type) {
					 case 2: // 单位
						// A child at level 3 or deeper returns its decremented level with
						// RESULT_OK. At level 2 no result is set, so the parent, a
						// CompanySelectActivity, gets RESULT_CANCELED and steps its level back.
						// At level 1 the level becomes 0, which the parent treats as done.
						level--;
						if(level != 1) {
							bundle = new Bundle();
							bundle.putSerializable("dorvebex_user", user);
                            bundle.putString("certify_from_spread", certifyFromSpread);
							bundle.putString("job_type", jobType);

                            Intent intent = new Intent(context, SelectActivity.class);
							intent.putExtra("type", 2);
							intent.putExtra("level", level);
							intent.putExtras(bundle);

							setResult(RESULT_OK, intent);
						}
						finish();
						break;
					 // No result is set here, so a parent that started this level with request 3
					 // or 8 normally sees a non-OK code and lowers its level.
					 case 3: // 专业
						finish();
						break;
					 // The job title chain replaces screens rather than stacking them, so going
					 // back means starting the doctor edit screen again.
					 case 4: // 职称
						Bundle doctorBundle = new Bundle();
						doctorBundle.putSerializable("dorvebex_user", user);
                        doctorBundle.putString("certify_from_spread", certifyFromSpread);
						doctorBundle.putString("job_type", jobType);

						Intent doctorEditIntent = new Intent(context, DoctorCertifyUserInfoEditActivity.class);
						doctorEditIntent.putExtras(doctorBundle);
						startActivity(doctorEditIntent);
						finish();
						break;
					 // The school chain also replaces screens, so going back starts the student
					 // edit screen with only the user in the bundle.
					 case 7: // 学校
						Bundle studentBundle = new Bundle();
						studentBundle.putSerializable("dorvebex_user", user);

						Intent studentEditIntent = new Intent(context, StudentCertifyUserInfoEditActivity.class);
						studentEditIntent.putExtras(studentBundle);
						startActivity(studentEditIntent);
						finish();
						break;
					 case 8:
						finish();
						break;
					default: break;
					}
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
				}
			});
		}
	}

	/**
	 * Handles the return of a child level, a manual-entry screen or the search screen. Request
	 * codes 2, 3 and 8 match the type of the child that was started.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK) {
			Bundle bundle;
			Intent intent;

			switch (requestCode) {
				case 2:// 选择单位
					if(data == null) break;// 返回键，不做处理

					// A result without a level extra counts as level 0. The level-5 pick and a
					// level that closed at 0 send no level, so each parent up the stack takes the
					// finishing branch below.
					user = (DorvebexUser) data.getSerializableExtra("dorvebex_user");
					level = data.getIntExtra("level", 0);

					// For example, with levels 1 to 5 stacked, the level-5 pick returns no level.
					// Level 4 reads 0, passes the user up and closes, and so on down to level 1,
					// which hands the user to the screen that started the picker.
					if(level == 0) {
						bundle = new Bundle();
						bundle.putSerializable("dorvebex_user", user);

						intent = new Intent();
						intent.putExtras(bundle);

						this.setResult(RESULT_OK, intent);
						this.finish();// 关闭当前页面
					}
					break;
				case 3:// 选择专业
					// A child returned a finished profession pick. The user and research areas are
					// copied into a new result, and this level closes as well, so the chain
					// unwinds to the caller.
					bundle = data.getExtras();
					user = (DorvebexUser) bundle.getSerializable("dorvebex_user");
					certifyFromSpread = bundle.getString("certify_from_spread");
					jobType = bundle.getString("job_type");
					areas = bundle.getStringArrayList("areasData");

					bundle = new Bundle();
					bundle.putSerializable("dorvebex_user", user);
					bundle.putString("certify_from_spread", certifyFromSpread);
					bundle.putString("job_type",jobType);
					bundle.putStringArrayList("areasData",areas);
					//type为3时走的逻辑
					if(level > 1) {
						// Only the extras of a result intent reach the caller. The class named in
						// it starts nothing.
						intent = new Intent(context, SelectActivity.class);
					} else {
						intent = new Intent(context, DoctorCertifyUserInfoEditActivity.class);
					}
					// Lowering level has no later effect here, because this level finishes right
					// after setting the result.
					level--;
					intent.putExtras(bundle);
					setResult(RESULT_OK, intent);
					this.finish();// 关闭当前页面
					break;
				case 8:// 学生认证-选择专业
					// Same relay as request 3, but for the student profession chain.
					bundle = data.getExtras();
					user = (DorvebexUser) bundle.getSerializable("dorvebex_user");
					certifyFromSpread = bundle.getString("certify_from_spread");
					jobType = bundle.getString("job_type");
					areas = bundle.getStringArrayList("areasData");

					bundle = new Bundle();
					bundle.putSerializable("dorvebex_user", user);
                    bundle.putString("certify_from_spread", certifyFromSpread);
					bundle.putString("job_type", jobType);
					bundle.putStringArrayList("areasData",areas);

                    //type为8时走的逻辑
					if(level > 1) {
						intent = new Intent(context, SelectActivity.class);
					} else {
						intent = new Intent(context, StudentCertifyUserInfoEditActivity.class);
					}

                    level--;
                    intent.putExtras(bundle);
					setResult(RESULT_OK, intent);
					this.finish();// 关闭当前页面
					break;
			}
		} else if(requestCode == 3 || requestCode == 8) {
			level--;
		}
		
		// Code 101 marks the user as certifying and closes this level with the same code. A parent
		// that started this level for result runs the same branch and closes too.
		if(resultCode == 101) {
			user.is_certifing = "Y";
			this.setResult(resultCode);
			this.finish();
		} else {
			// In the branches that stay open, this records the child's code with no data as this
			// screen's own result.
			this.setResult(resultCode);
		}
	}
	
	/**
	 * Finds the views before loadList uses them.
	 */
	private void initViews()
    {
	    listView = this.findViewById(ResourceIds.listview1);
	    progressView = this.findViewById(ResourceIds.progress);
        noNetLayout = this.findViewById(ResourceIds.layout_no_net);
        searchButton = this.findViewById(ResourceIds.tv_search);

        // 加载列表
        this.loadList();

	    // 页面顶部
	    this.setupHeaderBack();
	    // Set after loadList because loadList is what assigns title for the current type.
	    this.setHeaderTitle(title);
    }
	
	/**
	 * Runs after initViews, which assigns noNetLayout and searchButton.
	 */
	private void bindClickListeners()
    {
	    // Tapping the no-network view calls loadList again, which rebuilds the adapter, listener
	    // and task from scratch.
	    noNetLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                loadList();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

        });

        // The search screen is started with request code 1. No case in onActivityResult's switch
        // handles it, so only the resultCode handling after the switch applies.
        if (type == 2) {
            if (searchButton != null) {
                searchButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("dorvebex_user", user);
                        bundle.putString("certify_from_spread", certifyFromSpread);
                        bundle.putString("job_type", jobType);

                        Intent intent = new Intent(context, CompanySearchActivity.class);
                        intent.putExtras(bundle);
                        // Starts the search screen for result with request code 1.
                        startActivityForResult(intent, 1);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }
    }
	
	/**
	 * Fetches and shows one list. onPreExecute checks the network on the UI thread, doInBackground
	 * calls the UserApi method for type with selectedParam, and showResult parses the response
	 * into the field list and adapter for that type.
	 */
	class LoadTask extends AsyncTask
    {
	    /**
	     * Decided once before the request, so doInBackground and showResult agree on whether a
	     * request was made.
	     */
	    private boolean hasNetwork = false;
	    /**
	     * Parent id of the list to fetch. It is null for a top-level list opened from an edit
	     * screen.
	     */
	    private String selectedParam;
	    /**
	     * Set instead of letting the exception escape the background thread, and reported by
	     * showResult as a snackbar.
	     */
	    private Exception error;

	    LoadTask(String id) {
	        selectedParam = id;
        }

        @Override
        protected void onPreExecute() {
            // 若有网络，加载列表进度条
            this.hasNetwork = DeviceUtils.getNetworkType(context) != 0;
            // With no network the progress view stays hidden and the retry view keeps its current
            // visibility. showResult then shows it.
            if(this.hasNetwork)
            {
                progressView.setVisibility(View.VISIBLE);
                
                noNetLayout.setVisibility(View.GONE);
            }
        }
        @Override
        protected String doInBackground(Object... params) {
            // Stays null when there is no network, the type matches no case, or the API call
            // throws.
            String responseString = null;
            try {
                if (hasNetwork) {
                    switch (type) {
                        case 2:
                          // The work unit API is the only one that also takes the level name
                          // picked at level 4.
                          responseString = UserApi.getHospitals(selectedParam, companyLevel);
                          break;
                        case 3:
                          responseString = UserApi.getProfessions(selectedParam);
                          break;
                        case 4: // 职称
                          responseString = UserApi.getCarClasses(selectedParam);
                          break;
                        case 7:
                          responseString = UserApi.getSchools(selectedParam);
                          break;
                        case 8:
                          responseString = UserApi.getProfessions(selectedParam);
                          break;
                        default: break;
                    }
                }
            } catch(Exception e) {
                this.error = e;
            }

            return responseString;
        }

        @Override
        protected void onPostExecute(Object o) {
            // doInBackground returns a String or null, so this cast cannot fail.
            String responseString = (String) o;
            this.showResult(responseString);
        }

        /**
         * 显示请求结果
         * @param response 响应字符串
         */
        protected void showResult(String response) {
            // Checks run in order: no network shows the retry view, then an error shows its
            // message, then an empty body leaves the list unchanged.
            progressView.setVisibility(View.GONE);
            if(!this.hasNetwork)
            {
                noNetLayout.setVisibility(View.VISIBLE);
                return;
            }
            if(error != null) {
                // 错误判断
                SnackbarHelper.showSnackbarWithIcon(SelectActivity.this,
                		error.getMessage(), SnackbarIconEnum.NET);
                return;
            }
            if(TextUtils.isEmpty(response)) {
                return;
            }
            switch (type) {
                case 2:// 加载单位
                    try {
                        // The level-4 response differs from the other levels: a JSON object whose
                        // data_list holds plain names, with an optional err_msg.
                        if(level == 4) {
                          JSONObject jsonObject = new JSONObject(response);
                          String errMsg = jsonObject.optString("err_msg");
                          // The err_msg is shown in a snackbar and printed by the catch below, and
                          // the list keeps its previous contents.
                          if(!TextUtils.isEmpty(errMsg)) {
                            SnackbarHelper.showSnackbarWithIcon(SelectActivity.this, errMsg, SnackbarIconEnum.NET);
                            throw new Exception(errMsg);
                          }

                          JSONArray dataList = jsonObject.optJSONArray("data_list");
                          // This break leaves the type switch. The adapter is not updated and no
                          // manual-entry row is added, so the previous list stays on screen.
                          if(dataList == null || dataList.length() == 0) break;

                          // Each name becomes a Company with no id or code. The level-4 tap reads
                          // only its name and sets the id from company3.
                          ArrayList<Company> parsed = new ArrayList<>();
                          for(int i = 0, cnt = dataList.length(); i < cnt; i++) {
                            String name = dataList.optString(i);
                            Company company = new Company();
                            company.name = name;
							parsed.add(company);
                          }
                          companies = parsed;
                        } else {
                        	companies = ModelListParser.parseCompanyList(response);
                        }
                    } catch(Exception e) {
                      e.printStackTrace();
                    }

                    // Level 5 gets an extra last row with id and code -1. The tap handler checks
                    // company4 for -1 and opens the manual-entry screen instead of returning.
                    if(level == 5) {
                        if(companies == null) {
                        	companies = new ArrayList();
                        }

                        Company company = new Company();
                        company.id = -1L;
                        company.code = -1L;

                        company.name = "其他（手动填写）";
                        companies.add(company);
                    }
                    companyAdapter.setData(companies);

                    companyAdapter.notifyDataSetChanged();
                    break;
                case 3:// 加载专业
                    try {
                        // professions is set before the research areas are parsed. If the response
                        // has no data object, the resulting exception is caught and the parsed
                        // professions are still shown.
                        professions = ModelListParser.parseProfessionList(response);
                        areas = new ArrayList<>();
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject data = jsonObject.optJSONObject("data");
                        JSONArray researchArray = data.optJSONArray("research");
                        if(researchArray !=null && researchArray.length()>0) {
                            for(int i = 0, cnt = researchArray.length(); i < cnt; i++) {
                                String name = researchArray.getString(i);
                                areas.add(name);
                            }
                        }
                    } catch(Exception e) {
                        e.printStackTrace();
                    }

                    // A null list ends the profession tree. The user and any research areas go
                    // back to the parent, whose onActivityResult relays them upward.
                    if(professions != null) {
                        professionAdapter.setData(professions);
                        professionAdapter.notifyDataSetChanged();
                    } else {
                        // 第三级别&&选择返回H5页面，需要把这个professionId置空
                        if(level == 3) {
                            user.profession.profession3 = null;
                        }

                        Bundle bundle = new Bundle();
                        bundle.putSerializable("dorvebex_user", user);
                        bundle.putString("certify_from_spread",certifyFromSpread);
						bundle.putString("job_type",jobType);
                        bundle.putStringArrayList("areasData",areas);
						// This result leaves out the level extra, so the parent decides where to
						// route only from its own level.
						Intent intent = new Intent(context, SelectActivity.class);
                        intent.putExtras(bundle);
                        setResult(RESULT_OK, intent);

                        // For example, a tap at level 3 raises level to 4 and reloads here. If
                        // that load returns no list, level 4 skips the clearing above, so the
                        // profession3 just stored is kept.
                        finish();
                    }
                    break;
                case 4:// 加载职称
                    try {
                    	// If parsing fails, carClasses keeps its old value, which is null on the
                    	// first load.
                    	carClasses = ModelListParser.parseCarclassList(response);
                    } catch(Exception e) {
                      e.printStackTrace();
                    }

                    carClassAdapter.setData(carClasses);
                    carClassAdapter.notifyDataSetChanged();
                    break;
                case 7:// 加载学校
                    try {
                    	schools = ModelListParser.parseSchoolList(response);
                    } catch(Exception e) {
                      e.printStackTrace();
                    }

                    // Only the second school level gets a manual-entry row with id and code -1.
                    // The level-2 tap checks school2 for -1.
                    if(level > 1) {
						if(schools == null) {
                            schools = new ArrayList();
                        }

                        School school = new School();
                        school.id = -1L;
                        school.code = -1L;

                        school.name = "其他（手动填写）";
                        schools.add(school);
                    }

                    schoolAdapter.setData(schools);
                    schoolAdapter.notifyDataSetChanged();
                    break;
                case 8:// 加载专业（学生认证用）
                    try {
                        professions = ModelListParser.parseProfessionList(response);

						areas = new ArrayList<>();
						JSONObject jsonObject = new JSONObject(response);
						JSONObject data = jsonObject.optJSONObject("data");
						JSONArray researchArray = data.optJSONArray("research");
						if(researchArray !=null && researchArray.length()>0) {
							for(int i = 0, cnt = researchArray.length(); i < cnt; i++) {
								String name = researchArray.getString(i);
								areas.add(name);
							}
						}
                    } catch(Exception e) {
                        e.printStackTrace();
                    }

                    // The result built below carries only the user and areas, so the parent's
                    // request-8 branch reads certify_from_spread and job_type as null.
                    if(professions != null) {
                        professionAdapter.setData(professions);
                        professionAdapter.notifyDataSetChanged();
                    } else {
                        // 第三级别&&选择返回H5页面，需要把这个professionId置空
                        if(level == 3) {
                            user.profession.profession3 = null;
                        }

                        Bundle bundle = new Bundle();
                        bundle.putSerializable("dorvebex_user", user);
						bundle.putStringArrayList("areasData",areas);
                        Intent intent = new Intent(context, StudentCertifyUserInfoEditActivity.class);

                        intent.putExtras(bundle);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                    break;
                default:
                	break;
            }
        }
    }
	
	/**
	 * 加载列表
	 */
	private void loadList() {
		// Each call creates a new adapter and task and replaces the tap listener for the current
		// type. The retry tap relies on this to reload.
		switch (type) {
		 case 2:// 加载工作单位
			this.title = "选择地区";
			// companies is null on the first call, and showResult later supplies the list through
			// setData.
			companyAdapter = new CompanyAdapter(context, companies);
			listView.setAdapter(companyAdapter);
			// The task asks for the children of selectedId, which is the parent's pick or the
			// user's saved value.
			task = new LoadTask(selectedId);
			task.execute();
			
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				    try {
						// Every company level overwrites the id. A pick at levels 1 to 4 clears the
						// level name and only level 4 sets it again, so the level-5 pick keeps it.
						user.company.id = ((Company) companies.get(position)).id;
						if (level < 5) {
							user.company.level = "";
						}
						switch(level){
							case 1:
								user.company.company1 = ((Company) companies.get(position)).code;
								break;
							case 2:
								user.company.company2 = ((Company) companies.get(position)).code;
								break;
							case 3:
								user.company.company3 = ((Company) companies.get(position)).code;
								break;
							case 4:
								// At level 4 the id becomes the level-3 code, and the picked name
								// becomes the level name. For example, a level-3 pick with code
								// 310 and a level-4 pick of a name lead level 5 to call
								// getHospitals with 310 and that name.
								user.company.id = user.company.company3;
								user.company.level = ((Company) companies.get(position)).name;
								break;
							case 5:
								user.company.company4 = ((Company) companies.get(position)).code;
								break;
						}

						// 如果为5级，跳出界面
						if(level < 5) {
							// level is raised before launching the child so the child receives the
							// next depth. A finished child brings it back to 0, and a back press
							// on the child's header returns a lower level through the result.
							level++;

							Bundle bundle = new Bundle();
							bundle.putSerializable("dorvebex_user", user);
                            bundle.putString("certify_from_spread", certifyFromSpread);
							bundle.putString("job_type", jobType);

							Intent intent = new Intent(context, SelectActivity.class);
							intent.putExtra("type", 2);
							intent.putExtra("level", level);
							intent.putExtras(bundle);

							// Request code 2 routes the child's return to the work unit branch of
							// onActivityResult.
							SelectActivity.this.startActivityForResult(intent, 2);
						} else {
							// -1 is the code of the manual-entry row added by showResult at level
							// 5.
							if(user.company.company4 != -1L) {
								Bundle bundle = new Bundle();

								user.company.name = ((Company) companies.get(position)).name;
								bundle.putSerializable("dorvebex_user", user);
                                bundle.putString("certify_from_spread", certifyFromSpread);
								bundle.putString("job_type", jobType);

								Intent doctorEditIntent = new Intent(context, DoctorCertifyUserInfoEditActivity.class);
								doctorEditIntent.putExtras(bundle);

								// The result has no level extra, so the parent reads 0 and closes,
								// which unwinds the whole chain.
								setResult(RESULT_OK, doctorEditIntent);
								SelectActivity.this.finish();
							} else {
								Bundle bundle = new Bundle();
								bundle.putSerializable("dorvebex_user", user);
                                bundle.putString("certify_from_spread", certifyFromSpread);
								bundle.putString("job_type", jobType);

								Intent manualEntryIntent = new Intent(context, NoSelectEditActivity.class);
								manualEntryIntent.putExtras(bundle);
								manualEntryIntent.putExtra("type", type);
								// The manual-entry screen reports back through request code 2, the
								// same branch as a child level.
								startActivityForResult(manualEntryIntent, 2);
							}

						}
					} catch(Exception e) {
						Log.e("SelectActivity选择单位", e.getMessage());
					}
					SensorsDataAutoTrackHelper.trackListView(parent, view, position);
				}
			});
			break;
		 case 3:// 加载专业
			this.title = "选择专业";
			professionAdapter = new ProfessionAdapter(context, professions);
			listView.setAdapter(professionAdapter);
			task = new LoadTask(selectedId);
			task.execute();
			
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
				    try {
						// The profession code, not an id, is stored as the id, and child levels
						// use it as their parent id.
						user.profession.id = ((Profession) professions.get(position)).code;
						switch(level){
							case 1:
								user.profession.profession1 = ((Profession) professions.get(position)).code;
								user.profession.name = ((Profession) professions.get(position)).name;
								break;
							case 2:
								user.profession.profession2 = ((Profession) professions.get(position)).code;
								user.profession.name = ((Profession) professions.get(position)).name;
								break;
							// At level 3 the name is not set here; the else branch below sets it
							// before reloading.
							case 3:
								user.profession.profession3 = ((Profession) professions.get(position)).code;
								break;
						}

						// 如果为3级，跳出界面
						if(level < 3) {
							level++;

							Bundle bundle = new Bundle();
							bundle.putSerializable("dorvebex_user", user);
                            bundle.putString("certify_from_spread", certifyFromSpread);
							bundle.putString("job_type", jobType);

							Intent intent = new Intent(context, SelectActivity.class);
							intent.putExtra("type", 3);
							intent.putExtra("level", level);
							intent.putExtras(bundle);

							SelectActivity.this.startActivityForResult(intent, 3);
						} else {
							// A level-3 pick loads the next list in this same screen rather than a
							// new level, and level becomes 4.
							level++;

							user.profession.name = ((Profession) professions.get(position)).name;
							// The previous task is cancelled so its late result cannot overwrite
							// the list being loaded.
							if(task != null) task.cancel(true);
							task = new LoadTask("" + ((Profession) professions.get(position)).code);
							task.execute();
						}
					} catch(Exception e) {
						Log.e("SelectActivity选择专业", e.getMessage());
					}
					SensorsDataAutoTrackHelper.trackListView(parent, view, position);
				}
			});
			break;
		 case 4:// 加载职称
			this.title = "选择职称";
			carClassAdapter = new CarclassAdapter(context, carClasses);
			listView.setAdapter(carClassAdapter);
			task = new LoadTask(selectedId);
			task.execute();
			
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
				    try {
						// The code doubles as the parent id for the level-2 list.
						user.car_class.id = ((Carclass) carClasses.get(position)).code;
						switch(level){
							case 1:
								user.car_class.title1 = ((Carclass) carClasses.get(position)).name;
								break;
							case 2:
								user.car_class.title2 = ((Carclass) carClasses.get(position)).name;
								break;
						}

						// 如果为2级，跳出界面
						if(level < 2) {
							level++;

							Bundle bundle = new Bundle();
							bundle.putSerializable("dorvebex_user", user);
                            bundle.putString("certify_from_spread", certifyFromSpread);
							bundle.putString("job_type", jobType);

							Intent intent = new Intent(context, SelectActivity.class);
							intent.putExtra("type", 4);
							intent.putExtra("level", level);
							intent.putExtras(bundle);

							// The level-1 screen closes as level 2 opens, so no screen waits for a
							// result in this chain.
							SelectActivity.this.startActivity(intent);
							SelectActivity.this.finish();
						} else {
							Bundle bundle = new Bundle();

							user.car_class.name = ((Carclass) carClasses.get(position)).name;
							bundle.putSerializable("dorvebex_user", user);
                            bundle.putString("certify_from_spread", certifyFromSpread);
							bundle.putString("job_type", jobType);

							Intent doctorEditIntent = new Intent(context, DoctorCertifyUserInfoEditActivity.class);
							doctorEditIntent.putExtras(bundle);

							// The finished job title is handed forward by starting the doctor edit
							// screen, not by setResult.
							SelectActivity.this.startActivity(doctorEditIntent);
							SelectActivity.this.finish();
						}
					} catch(Exception e) {
						Log.e("SelectActivity选择职称", e.getMessage());
					}
					SensorsDataAutoTrackHelper.trackListView(parent, view, position);
				}
			});
			break;
		 case 7:// 加载学校
			this.title = "选择地区";
			schoolAdapter = new SchoolAdapter(context, schools);
			listView.setAdapter(schoolAdapter);
			task = new LoadTask(selectedId);
			task.execute();
			
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
				    try {
						// The item's id is the parent id for the level-2 list.
						user.school.id = ((School) schools.get(position)).id;
						switch(level){
							case 1:
								user.school.school1 = ((School) schools.get(position)).code;
								break;
							case 2:
								user.school.school2 = ((School) schools.get(position)).code;
								break;
						}

						// 如果为2级，跳出界面
						if(level < 2) {
							level++;

							Bundle bundle = new Bundle();
							bundle.putSerializable("dorvebex_user", user);
                            bundle.putString("certify_from_spread", certifyFromSpread);
							bundle.putString("job_type", jobType);

							Intent intent = new Intent(context, SelectActivity.class);
							intent.putExtra("type", 7);
							intent.putExtra("level", level);
							intent.putExtras(bundle);

							SelectActivity.this.startActivity(intent);
							SelectActivity.this.finish();
						} else {
							// school2 is -1 only for the manual-entry row added by showResult.
							if(user.school.school2 != -1L) {
								Bundle bundle = new Bundle();

								user.school.name = ((School) schools.get(position)).name;
								bundle.putSerializable("dorvebex_user", user);

								Intent studentEditIntent = new Intent(context, StudentCertifyUserInfoEditActivity.class);
								studentEditIntent.putExtras(bundle);

								SelectActivity.this.startActivity(studentEditIntent);
								SelectActivity.this.finish();
							} else {
								Bundle bundle = new Bundle();

								bundle.putSerializable("dorvebex_user", user);
                                bundle.putString("certify_from_spread", certifyFromSpread);
								bundle.putString("job_type", jobType);

								Intent manualEntryIntent = new Intent(context, NoSelectEditActivity.class);
								manualEntryIntent.putExtras(bundle);
								manualEntryIntent.putExtra("type", type);

								// The manual-entry screen replaces this one, and no result comes
								// back here.
								SelectActivity.this.startActivity(manualEntryIntent);
								SelectActivity.this.finish();
							}
						}
					} catch(Exception e) {
						Log.e("SelectActivity选择地区", e.getMessage());
					}
					SensorsDataAutoTrackHelper.trackListView(parent, view, position);
				}
			});
			break;
		 case 8:// 加载专业
			this.title = "选择专业";
			professionAdapter = new ProfessionAdapter(context, professions);
			listView.setAdapter(professionAdapter);
			task = new LoadTask(selectedId);
			task.execute();
			
			// Same flow as the type-3 picker, except children are started with request code 8 and
			// the end result goes to the student chain.
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
				    try {
						user.profession.id = ((Profession) professions.get(position)).code;
						switch(level){
							case 1:
								user.profession.profession1 = ((Profession) professions.get(position)).code;
								user.profession.name = ((Profession) professions.get(position)).name;
								break;
							case 2:
								user.profession.profession2 = ((Profession) professions.get(position)).code;
								user.profession.name = ((Profession) professions.get(position)).name;
								break;
							case 3:
								user.profession.profession3 = ((Profession) professions.get(position)).code;
								break;
						}

						// 如果为3级，跳出界面
						if(level < 3) {
							level++;

							Bundle bundle = new Bundle();
							bundle.putSerializable("dorvebex_user", user);
                            bundle.putString("certify_from_spread", certifyFromSpread);
							bundle.putString("job_type", jobType);

							Intent intent = new Intent(context, SelectActivity.class);
							intent.putExtra("type", 8);
							intent.putExtra("level", level);
							intent.putExtras(bundle);

							SelectActivity.this.startActivityForResult(intent, 8);
						} else {
							// As in type 3, this reloads the next list in place, and a null list
							// then returns the user to the parent.
							level++;

                            user.profession.name = ((Profession) professions.get(position)).name;
                            if(task != null) task.cancel(true);
							task = new LoadTask("" + ((Profession) professions.get(position)).code);
							task.execute();
						}
					} catch(Exception e) {
						Log.e("SelectActivity选择专业", e.getMessage());
					}
					SensorsDataAutoTrackHelper.trackListView(parent, view, position);
				}
			});
			break;
		default: break;
		}
	}
}
