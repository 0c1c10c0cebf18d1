/*
 * Gathers the user's name, phone, email and advice into a UserAdvice, stores it in
 * CampusNavGlobals.userAdvice and closes with RESULT_CODE_PUSH_ADVICE. Nothing is sent from this
 * activity itself. The return button closes without setting a result, leaving no advice object
 * behind.
 */
package pelralor.maps.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import pelralor.maps.CampusNavConsts;
import pelralor.maps.CampusNavGlobals;
import pelralor.maps.R;
import pelralor.maps.model.UserAdvice;

/**
 * 用户建议窗体。
 */
public class UserAdviceActivity extends CampusNavNoTitleActivity {
    private Button btnReturn = null;

    private Button btnPushAdvice = null;

    private EditText edtUserName = null;

    private EditText edtTel = null;

    private EditText edtContact = null;

    private EditText edtAdvice = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.useradvice);

        // 界面控件赋值
        btnReturn = (Button) findViewById(R.id.btnReturn);
        btnPushAdvice = (Button) findViewById(R.id.btnPushAdvice);

        edtUserName = (EditText) findViewById(R.id.edtUserAdvice_UserName);
        edtTel = (EditText) findViewById(R.id.edtUserAdvice_Tel);
        edtContact = (EditText) findViewById(R.id.edtUserAdvice_Contact);
        edtAdvice = (EditText) findViewById(R.id.edtUserAdvice_Advice);

        // return Button控制
        btnReturn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UserAdviceActivity.this.finish();
            }
        });

        // Advice Push Button控制
        btnPushAdvice.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 获取用户界面控件上的信息
                String userName = edtUserName.getText().toString();
                String tel = edtTel.getText().toString();
                String email = edtContact.getText().toString();
                String advice = edtAdvice.getText().toString();

                // 联系方式先用tel，然后email
                String contact = tel;
                // Builds one contact string with the phone first. If both are given they are
                // joined by a single backslash ("\\" in Java source is one character), so "t" and
                // "e" give "t\e". Email alone gives "e", phone alone gives "t", and both empty
                // gives "". Empty fields are not rejected, so advice can be pushed blank.
                if (email.length() > 0) {
                    if (contact.length() > 0) {
                        contact += "\\";
                        contact += email;
                    } else
                        contact = email;
                }

                // 根据界面显示信息，构造一个用户建议信息实例
                UserAdvice userAdvice = new UserAdvice();
                userAdvice.setUserName(userName);
                userAdvice.setAdvice(advice);
                userAdvice.setContact(contact);
                // The user id always comes from the fixed CampusNavGlobals.USERADVICE_USERID, not
                // from the form.
                userAdvice.setUserId(CampusNavGlobals.USERADVICE_USERID);

                // 赋值到全局实例中
                CampusNavGlobals.userAdvice = userAdvice;

                // 设置返回结果并关闭界面
                UserAdviceActivity.this.setResult(CampusNavConsts.RESULT_CODE_PUSH_ADVICE);
                UserAdviceActivity.this.finish();
            }
        });
    }
}
