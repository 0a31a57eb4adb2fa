/*
 * Settings menu: each of its four buttons starts one screen, and Back starts a new MainActivity
 * with controle 1 and ends this one, so a user who has logged in sees the account list again
 * without typing the password.
 */
package com.garvirel.alo.salvesenha;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Opens the change of the master password, the access report and the two backup screens.
 */
public class ActivitySettings extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setTitle(getString(R.string.configuracoes));

        AbrirTela(R.id.BtAlterarSenha, ActivityAlterarSenha.class);
        AbrirTela(R.id.BtRelatorio, Activity_Acesso.class);
        AbrirTela(R.id.BtBackup, ActivityBackup.class);
        AbrirTela(R.id.BtBackupCopia, ActivityBackupCopy.class);
    }

    private void AbrirTela(int botao, Class<?> tela) {
        findViewById(botao).setOnClickListener(v -> startActivity(new Intent(getApplicationContext(), tela)));
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        // MainActivity skips the login only when this extra is 1 and DAO.ACESSO is no longer 0.
        intent.putExtra("controle", 1);
        startActivity(intent);
        finish();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Whenever this screen stops while a master password exists, it finishes, so leaving it
        // for another screen does not keep it on the back stack.
        if (DAO.verificaControle(this)) {
            finish();
        }
    }
}
