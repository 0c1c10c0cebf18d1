/*
 * Verifies a new student by student number and key, then opens that student's welcome details. On
 * push, both inputs are trimmed and checked in order: empty number, then empty key, then network
 * state. Only after those checks is InterfaceUtils.queryWelcomeStudent called. On a match the
 * student is stored in currentStudent and currentSelectedCollege is cleared, so
 * WelcomeDetailActivity takes its student branch. Results from that screen are forwarded upward
 * the same way as in the college list.
 */
package pelralor.maps.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import pelralor.maps.CampusNavConsts;
import pelralor.maps.CampusNavGlobals;
import pelralor.maps.R;
import pelralor.maps.model.WelcomeStudent;
import pelralor.maps.network.InterfaceUtils;
import pelralor.maps.utils.DialogUtils;
import pelralor.maps.utils.SystemUtils;

/**
 * 新生权限验证模块<br/>
 * <br/>
 * 通过学号和验证码查询新生信息，验证通过后保存到CampusNavGlobals.currentStudent中<br/>
 */
public class WelcomeStudentActivity extends CampusNavNoTitleActivity {
    private Button btnReturn = null;

    private Button btnPush = null;

    private EditText edtStudentNo = null;

    private EditText edtKey = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_student);

        // 界面控件初始化
        btnReturn = (Button) findViewById(R.id.btnReturn);
        btnPush = (Button) findViewById(R.id.btnPush);
        edtStudentNo = (EditText) findViewById(R.id.edtWelcomeStudent_StudentNo);
        edtKey = (EditText) findViewById(R.id.edtWelcomeStudent_Key);

        // return Button控制
        btnReturn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                WelcomeStudentActivity.this.finish();
            }
        });

        // Push Button控制
        btnPush.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 获取界面上的学号和验证码
                String studentNo = edtStudentNo.getText().toString();
                // Missing or whitespace-only input becomes "" after the trim below, so "  " counts
                // as empty.
                if (studentNo == null)
                    studentNo = "";

                String key = edtKey.getText().toString();
                if (key == null)
                    key = "";

                key = key.trim();
                // An empty number is reported before the key is looked at, and the lookup only
                // runs when CheckNetworkState returns true; when it returns false this handler
                // shows no message of its own. The key test is an exact, case-sensitive equals
                // between the stored key and the trimmed input.
                studentNo = studentNo.trim();

                // 检查学号输入
                if (studentNo.equals(""))
                    DialogUtils.showMessage(WelcomeStudentActivity.this, getResources().getString(
                            R.string.lbl_welcome_student_studentno_prompt));
                else {
                    // 检查验证码输入
                    if (key.equals(""))
                        DialogUtils.showMessage(WelcomeStudentActivity.this, getResources()
                                .getString(R.string.lbl_welcome_student_key_prompt));
                    // 检查网络连接
                    else if (SystemUtils.CheckNetworkState(WelcomeStudentActivity.this)) {
                        // 调用学号查询查询方法，得到学生在新生数据库中的记录
                        WelcomeStudent student = InterfaceUtils.queryWelcomeStudent(studentNo);

                        // 在数据库中没有查到记录
                        if (student == null)
                            DialogUtils.showMessage(WelcomeStudentActivity.this, getResources()
                                    .getString(R.string.msg_student_not_found));
                        // 有记录但验证码不正确
                        else if (!student.getKey().equals(key.trim()))
                            DialogUtils.showMessage(WelcomeStudentActivity.this, getResources()
                                    .getString(R.string.msg_student_key_error));
                        // 有记录，验证码正确
                        else {
                            // 将通过学号查询得到的学生信息保存到全局变量中
                            CampusNavGlobals.currentSelectedCollege = null;
                            // The college is cleared just above and the student is set here, both
                            // before startActivityForResult, so the detail screen finds the
                            // student branch.
                            CampusNavGlobals.currentStudent = student;
                            // 转向迎新详情界面
                            Intent intent = new Intent(WelcomeStudentActivity.this,
                                    WelcomeDetailActivity.class);
                            // This uses a request code separate from the college path's, though
                            // onActivityResult below handles both the same way.
                            startActivityForResult(intent, CampusNavConsts.REQ_CODE_WELCOME_DETAIL_BY_STUDENT);
                        }
                    }
                }
            }
        });

    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only positive codes other than RESULT_CODE_UNDEFINE are forwarded. A plain return from
        // the detail screen (0) leaves this form open for another try.
        if (resultCode > 0 && resultCode != CampusNavConsts.RESULT_CODE_UNDEFINE) {
            setResult(resultCode);
            WelcomeStudentActivity.this.finish();
        }
    }

}
