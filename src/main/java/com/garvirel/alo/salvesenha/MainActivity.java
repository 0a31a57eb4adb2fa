/*
 * Start screen and login gate. With no row in usuario it hands over to registration and returns
 * before any layout is set. Otherwise a login compares the typed text with the decrypted stored
 * password, writes one acesso row per try, sets the shared DAO.ACESSO flag on success and swaps
 * the login layout for the account list. Tapping an account passes its stored columns to
 * ActivityDados as extras.
 */
package com.garvirel.alo.salvesenha;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The app's start. Without a master password it opens Activity_Cadastro; otherwise it asks for the
 * password, logs each try in acesso, and then lists the saved accounts.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Opens the database and also does the encryption, so the password check and the access log
     * share one key.
     */
    private CriarBanco banco;
    private TextInputEditText EdSenhaLogin;
    /**
     * Rows of contacts in list order; a click's position indexes straight into this list, so it
     * must be rebuilt together with the adapter's names.
     */
    private List<ContentValues> contas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sem senha mestre cadastrada vai para o cadastro
        if (!DAO.verificaControle(this)) {
            // The return below keeps setContentView from running and leaves banco null, which is
            // safe only because nothing else runs after finish().
            startActivity(new Intent(getApplicationContext(), Activity_Cadastro.class));
            finish();
            return;
        }

        setContentView(R.layout.activity_main);
        banco = new CriarBanco(getApplicationContext());
        EdSenhaLogin = findViewById(R.id.EdSenhaLogin);

        findViewById(R.id.BtEntrar).setOnClickListener(v -> Entrar());
        findViewById(R.id.BtNovaConta).setOnClickListener(v -> {
            Intent intent = new Intent(getApplicationContext(), ActivityDados.class);
            // tipo 0 marks a blank new account, against 1 for an opened one in AbrirConta.
            intent.putExtra("tipo", 0);
            startActivity(intent);
        });
        findViewById(R.id.BtConfiguracoes).setOnClickListener(v ->
                startActivity(new Intent(getApplicationContext(), ActivitySettings.class)));

        // De volta de uma conta, com o login já feito, a lista aparece sem novo login
        if (getIntent().getIntExtra("controle", 0) == 1 && DAO.ACESSO != 0) {
            PreencheLista();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Once a master password exists, stopping this screen finishes it.
        if (DAO.verificaControle(this)) {
            finish();
        }
    }

    private void Entrar() {
        // Logging before branching means wrong tries are recorded as well as right ones.
        String senha = EdSenhaLogin.getText().toString();
        boolean certa = senha.equals(SenhaCadastrada());

        RegistrarAcesso(senha, certa);

        if (certa) {
            // DAO.ACESSO is static, so other screens see the login until the process ends or
            // something sets it back to 0.
            DAO.ACESSO = 1;
            PreencheLista();
        } else {
            EdSenhaLogin.setError(getString(R.string.senha_incorreta));
        }
    }

    private String SenhaCadastrada() {
        // Assumes usuario has a row; onCreate only reaches this point after verificaControle found
        // one, and a stored value that can't be decrypted throws IllegalArgumentException.
        SQLiteDatabase db = banco.getReadableDatabase();
        Cursor cursor = db.query("usuario", new String[]{"senha"}, null, null, null, null, null);
        cursor.moveToFirst();
        String senha = banco.DesCripotografar(cursor.getString(0));
        cursor.close();
        db.close();
        return senha;
    }

    // Cada tentativa de login vira uma linha em acesso, com a senha digitada criptografada
    private void RegistrarAcesso(String senha, boolean certa) {
        // One Date feeds both formats, so the date and the time of a row always belong to the same
        // moment.
        Date agora = new Date();
        ContentValues valores = new ContentValues();
        valores.put("data", new SimpleDateFormat("yy/MM/dd", Locale.getDefault()).format(agora));
        valores.put("hora", new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(agora));
        valores.put("senha", banco.Cripotografar(senha));
        // 1 for a right try, 0 for a wrong one; the access report shows these as Permitido and
        // Negado.
        valores.put("acess", certa ? 1 : 0);

        SQLiteDatabase db = banco.getWritableDatabase();
        db.insert("acesso", null, valores);
        db.close();
    }

    private void PreencheLista() {
        contas = new ArrayList<>();
        List<String> nomes = new ArrayList<>();

        SQLiteDatabase db = banco.getReadableDatabase();
        // Ordered by id, so accounts appear in the order they were saved.
        Cursor cursor = db.query("contacts", null, null, null, null, null, "id");
        while (cursor.moveToNext()) {
            ContentValues conta = new ContentValues();
            DatabaseUtils.cursorRowToContentValues(cursor, conta);
            contas.add(conta);
            // Filled in the same loop as contas, so name i and row i always match.
            nomes.add(conta.getAsString("conta"));
        }
        cursor.close();
        db.close();

        findViewById(R.id.layoutLogin).setVisibility(View.GONE);
        findViewById(R.id.layoutLista).setVisibility(View.VISIBLE);

        ListView lista = findViewById(R.id.ListaContas);
        lista.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, nomes));
        lista.setOnItemClickListener((parent, view, position, id) -> AbrirConta(contas.get(position)));
    }

    // Abre a conta com os extras que ActivityDados lê; a senha vai como está gravada
    private void AbrirConta(ContentValues conta) {
        Intent intent = new Intent(getApplicationContext(), ActivityDados.class);
        intent.putExtra("id", conta.getAsInteger("id"));
        intent.putExtra("conta", conta.getAsString("conta"));
        intent.putExtra("user", conta.getAsString("user"));
        intent.putExtra("pass", conta.getAsString("pass"));
        intent.putExtra("url", conta.getAsString("url"));
        // The column note travels under the extra name nota.
        intent.putExtra("nota", conta.getAsString("note"));
        intent.putExtra("detalhe", conta.getAsString("detalhe"));
        intent.putExtra("tipo", 1);
        startActivity(intent);
    }
}
