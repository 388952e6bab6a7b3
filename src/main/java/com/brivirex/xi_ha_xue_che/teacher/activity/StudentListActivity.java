/*
 * Lists the coach's students page by page in a pull-to-refresh list. getListData posts the coach
 * id and PageId, parses the reply into listDataCache and passes it to showData with the tag that
 * started the request. Tags 5004 and 5005 reset to page 1 and replace the rows; 5006 moves to the
 * next page and appends. flag_is_load and flag_is_refresh stop a new pull while one is
 * outstanding, and showData clears both flags and ends both pull animations. Tapping a row opens
 * StudentDetailNewActivity with that student's fields as extras.
 */
package com.brivirex.xi_ha_xue_che.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivirex.xi_ha_xue_che.teacher.activity.adapter.StudentAdapter;
import com.brivirex.xi_ha_xue_che.teacher.common.Logging;
import com.brivirex.xi_ha_xue_che.teacher.model.StudentInfo;
import com.brivirex.xi_ha_xue_che.teacher.network.NetInterface;
import com.brivirex.xi_ha_xue_che.teacher.networknew.HttpJsonCallBack;
import com.brivirex.xi_ha_xue_che.teacher.networknew.HttpUtil;
import com.brivirex.xi_ha_xue_che.teacher.utils.BaseActivity;
import com.brivirex.xi_ha_xue_che.teacher.utils.JsonUtils;
import com.brivirex.xi_ha_xue_che.teacher.view.PullToRefreshView;

import java.util.ArrayList;

import org.json.JSONObject;

/***
 * 学员列表
 * 加载标记: 5004 初始加载, 5005 下拉刷新, 5006 上拉加载更多
 */
public class StudentListActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,
PullToRefreshView.OnHeaderRefreshListener,
PullToRefreshView.OnFooterRefreshListener{

    private PullToRefreshView mPullToRefreshView;
	private ImageView mLeftImageView;
	private TextView mTitleTextView;
	private ListView dataListView;
	private StudentAdapter mAdapter;
    private ImageView nodaImageView;
	private Context mContext = this;
    /**
     * listData is the list given to the adapter, so it is changed in place and never replaced;
     * listDataCache holds only the latest page.
     */
    ArrayList<StudentInfo> listData = new ArrayList<StudentInfo>();
    ArrayList<StudentInfo> listDataCache = new ArrayList<StudentInfo>();
    
	private String msgCode = null;
	private String msgData = null;

    /**
     * The 1-based page sent with each request.
     */
    private int PageId = 1;
    /**
     * Each flag is set while its kind of pull is outstanding. The initial load sets neither.
     */
    private boolean flag_is_load = false;
    private boolean flag_is_refresh = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_student_list);
		initView();
        setLinstener();
        // fillData must create the adapter before getListData, because showData calls
        // notifyDataSetChanged on it.
        fillData();
        getListData(5004);
	}

	private void fillData() {
        mAdapter = new StudentAdapter(this,listData);
        dataListView.setAdapter(mAdapter);
	}

    private void setLinstener() {
        // 设置监听器
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
    }
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.titlebar_back:
				finish();
				break;
		}
	}
	
	
	
	private void showData(ArrayList<StudentInfo> itemsCache,int tag) {

        // On a null or empty page, listData is left as it was and the adapter is not notified.
        if (itemsCache != null&&itemsCache.size() > 0 ) {

            Logging.i("StudentListActivity itemsCache != null && itemsCache.size() > 0");
            Logging.i("StudentListActivity tag= "+tag);

            if (tag==5004) {
                Logging.i("StudentListActivity  showData==ON_LOAD");
                listData.clear();
                listData.addAll(itemsCache);
            }else if (tag==5005){
                Logging.i("StudentListActivity  showData==ON_REFRESH");
                listData.clear();
                listData.addAll(itemsCache);

            }else if (tag==5006){
                Logging.i("StudentListActivity  showData==ON_LOAD");
                listData.addAll(itemsCache);
            }

		    mAdapter.notifyDataSetChanged();

		}else{
            Logging.i("StudentListActivity No Data");
            // A failed or empty pull-up takes its page back, so the next pull-up asks for it again.
            if (tag==5006) {
                PageId -= 1;
            }
        }

        // 恢复标志位

        flag_is_refresh = false;
        flag_is_load = false;
        // Both animations are ended whatever the tag, which closes whichever pull was running.
        mPullToRefreshView.onFooterRefreshComplete();
        mPullToRefreshView.onHeaderRefreshComplete();
        Logging.i("执行了嘛");
        // The empty-image toggle happens only after the initial load. A refresh that returns
        // nothing keeps the old rows visible.
        if (tag==5004) {
            if (listData != null && listData.size() != 0) {
                nodaImageView.setVisibility(View.GONE);
                mPullToRefreshView.setVisibility(View.VISIBLE);
            }else{
                nodaImageView.setVisibility(View.VISIBLE);
                mPullToRefreshView.setVisibility(View.GONE);
            }
        }
	}

	private void initView() {
		mLeftImageView = (ImageView) findViewById(R.id.titlebar_back);
		mLeftImageView.setOnClickListener(StudentListActivity.this);
		mTitleTextView = (TextView) findViewById(R.id.titlebar_tv);
		mTitleTextView.setText("我的学员");
        nodaImageView = (ImageView) findViewById(R.id.nodataimage);
		dataListView = (ListView) findViewById(R.id.student_list);
		mPullToRefreshView = (PullToRefreshView)findViewById(R.id.main_pull_refresh_view);
        dataListView.setOnItemClickListener(this);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, StudentDetailNewActivity.class);
		Bundle bundle = new Bundle();
		// position indexes listData directly. These keys must match what StudentDetailNewActivity
		// reads, spelling included.
		bundle.putInt("userId", listData.get(position).getUid());
        bundle.putString("banzhi", listData.get(position).getShtitle());
		bundle.putString("shcoolname", listData.get(position).getSchoolname());
        bundle.putString("username", listData.get(position).getUsername());
        bundle.putString("usermbolie", listData.get(position).getUserphone());
        bundle.putString("usersex", listData.get(position).getSex());
        bundle.putInt("userphotoid", listData.get(position).getPhotoid());
		intent.putExtras(bundle);
		startActivity(intent);
	}

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        getListData(5006);
        Logging.i("加载最新的数据....");
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        getListData(5005);
        Logging.i("显示初始化数据");
    }


    public void getListData(int tag) {
        // A request made while a pull-up or pull-down is outstanding is dropped with no network
        // call.
        if (!flag_is_load&&!flag_is_refresh) {

            // Clearing first means a null reply leaves listDataCache empty, so showData treats it
            // as "no data" and a pull-up rolls its page back.
            listDataCache.clear();

            if (tag == 5004) {
                Logging.i("OrderFinishedFragement 初始化");
                PageId = 1;

            } else if (tag == 5006) {
                flag_is_load = true;

                // The page number advances before the request. After the initial load (page 1),
                // two pull-ups ask for pages 2 and 3. An empty or failed page 3 sets PageId back to
                // 2 in showData, so the next pull-up asks for 3 again.
                PageId += 1;
                Logging.i("OrderFinishedFragement 加载新数据");

            } else if (tag == 5005) {
                flag_is_refresh = true;
                Logging.i("OrderFinishedFragement 刷新数据");
                PageId = 1;
            }

            // The callback captures tag, so showData applies the reply in the mode that started
            // this request.
            HttpUtil.post(NetInterface.getStudentListByCoach(), NetInterface.getStudentCoachMap(getUserId(),PageId), new HttpJsonCallBack() {
                @Override
                public void onComplete(int success, JSONObject json, String sError) {

                    if (json != null) {
                        // Replaces the cache with a newly parsed list instead of filling the
                        // cleared one.
                        listDataCache = JsonUtils.parseStudentList(json.toString());// 解析json,获取到数据体
                    } else {
                        Logging.i("接口get_coach_user_num.php错误", sError);
                    }

                    // Called for a null reply too, so the flags and pull animations are always
                    // reset.
                    showData(listDataCache,tag);
                }
            });

        }

    }

	

}
