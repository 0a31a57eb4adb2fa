/*
 * Registers the master password together with a security question and answer. onCreate finds the
 * four input fields, puts a filter on each that drops a typed ';', and wires the register button.
 * Its click runs the checks in sequence and sets one error at a time. When every check passes,
 * InsereCadastro encrypts the password and answer through CriarBanco and inserts a single usuario
 * row; on success MainActivity is opened and this screen finishes.
 */
package com.garvirel.alo.salvesenha;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;

public class Activity_Cadastro extends AppCompatActivity {

    private TextInputEditText EDcadastroSenha, EdConfirmaSenha, EDperguntaSeg, EDrespostaCad;
    private Button BTcadastrar;
    private CriarBanco banco;
    /**
     * Created once in Cadastro and reused by every click; later puts replace the same keys, so a
     * retry after a failed insert sends the same set of columns.
     */
    private ContentValues valores;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__cadastro);

        setTitle(getString(R.string.cadastro_senha_mestre));

        EDcadastroSenha = findViewById(R.id.EDcadastroSenha);
        EdConfirmaSenha = findViewById(R.id.EdConfirmaSenha);
        BTcadastrar = findViewById(R.id.BTcadastrar);
        EDperguntaSeg = findViewById(R.id.EDPerguntaSeg);
        EDrespostaCad = findViewById(R.id.EDrespostaCad);
        banco = new CriarBanco(getApplicationContext());

        // Focus goes to the password field and the soft keyboard is requested visible so typing
        // can start at once.
        EDcadastroSenha.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        filtrar();
        Cadastro();

    }



    // bloqueia a digitação do caractere ';'
    public InputFilter filter = (source, start, end, dest, dstart, dend) -> {
        // Only an input chunk equal to ';' alone is dropped, by returning an empty string;
        // returning null keeps input as typed, so longer chunks such as pasted text containing ';'
        // go through unchanged.
        if (source.toString().equals(";")) {
            if (";".contains(source)) {
                Toast.makeText(getApplicationContext(), "Este caractere não é permitido pelo sistema", Toast.LENGTH_SHORT).show();
                return "";
            }
        }
        return null;
    };

    private void filtrar() {
        // setFilters replaces any filters already set on each field with this single one.
        EDperguntaSeg.setFilters(new InputFilter[]{filter});
        EDrespostaCad.setFilters(new InputFilter[]{filter});
        EDcadastroSenha.setFilters(new InputFilter[]{filter});
        EdConfirmaSenha.setFilters(new InputFilter[]{filter});
    }

    public void Cadastro() {
        //cadastrar
        valores = new ContentValues();

        BTcadastrar.setOnClickListener(v -> {

            // This first check passes when either field has text; an empty confirmation is then
            // caught by the equality check below.
            if (!EDcadastroSenha.getText().toString().equals("") || !EdConfirmaSenha.getText().toString().equals("")) {

                EDcadastroSenha.setError(null);

                if ((EDcadastroSenha.getText().toString().equals(EdConfirmaSenha.getText().toString()))) {

                    EdConfirmaSenha.setError(null);
                    // Both texts are equal at this point, so testing either length is the same as
                    // testing both; for example, abcd1234 has 8 characters and passes, while 7
                    // characters fail.
                    if ((EdConfirmaSenha.length() >= 8 || EDcadastroSenha.length() >= 8)) {

                        EDcadastroSenha.setError(null);
                        // Question and answer must both be filled; when both are empty the error
                        // goes on the question field with its own message.
                        if (!EDrespostaCad.getText().toString().equals("") && !EDperguntaSeg.getText().toString().equals("")) {

                            EDrespostaCad.setError(null);
                            // The confirmation text is saved, and it equals the first field once
                            // the checks above have passed.
                            if (InsereCadastro(EdConfirmaSenha.getText().toString(), EDperguntaSeg.getText().toString(), EDrespostaCad.getText().toString())) {

                                Toast.makeText(getApplicationContext(), R.string.cadastro_ok, Toast.LENGTH_SHORT).show();
                                IniciarLogin();

                            } else {

                                Toast.makeText(getApplicationContext(), R.string.falha_cadastrar, Toast.LENGTH_SHORT).show();
                            }
                        } else if (EDrespostaCad.getText().toString().equals("") && !EDperguntaSeg.getText().toString().equals("")) {

                            EDrespostaCad.setError(getString(R.string.favor_inserir));

                        } else if (!EDrespostaCad.getText().toString().equals("") && EDperguntaSeg.getText().toString().equals("")) {

                            EDperguntaSeg.setError(getString(R.string.favor_criar));

                        } else EDperguntaSeg.setError(getString(R.string.necessário_criar));
                    } else {
                        EDcadastroSenha.setError(getString(R.string.senha_deve_possuir));
                    }
                } else {
                    EdConfirmaSenha.setError(getString(R.string.senha_nao_confere));
                    // On a mismatch the confirmation field is cleared so it has to be typed again.
                    EdConfirmaSenha.setText("");
                }
            } else {
                EDcadastroSenha.setError(getString(R.string.necessario_cadastrar));
            }
        });
    }

    private void IniciarLogin() {

        Intent iniciaTelacriar = new Intent(getApplicationContext(), MainActivity.class);
        iniciaTelacriar.putExtra("controle", 1);
        startActivity(iniciaTelacriar);
        finish();
    }


    /**
     * Only the password and the answer are encrypted; the question is stored as typed. The row
     * always uses id 1 and starts tentativa at 3. insert returns -1 on failure, which becomes
     * false and leads to the failure toast.
     */
    private boolean InsereCadastro(String senha, String pergunta, String resposta) {

       String Senha =  banco.Cripotografar(senha);
       String Reposta = banco.Cripotografar(resposta);

        valores.put("id", 1);
        valores.put("acesso",1);
        valores.put("controle",0);
        valores.put("senha", Senha);
        valores.put("pergunta", pergunta);
        valores.put("resposta", Reposta);
        valores.put("tentativa", 3);

        SQLiteDatabase db = banco.getReadableDatabase();

        long result = db.insert("usuario", null, valores);

           if(result != -1){
               db.close();
               return true;
           }else {
               db.close();
               return false;
           }
    }
}
