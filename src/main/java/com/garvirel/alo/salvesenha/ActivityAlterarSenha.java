package com.garvirel.alo.salvesenha;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;


public class ActivityAlterarSenha extends AppCompatActivity{

    //widgets,objects,variaves globais
    private EditText EDsenhaAntiga;
    private EditText EDNovaSenha;
    private EditText EdConfirmeSenha;
    private TextInputEditText EdrespostaSecreta;
    private TextInputLayout InputLayout_3;
    private CheckBox checkBox;

    private CriarBanco banco;
    private SQLiteDatabase db;





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alterar_senha);
        setTitle(getString(R.string.alterar_senha_mestre));

        banco = new CriarBanco(getApplicationContext());

        EDsenhaAntiga = findViewById(R.id.EDsenhaAntiga);
        EDNovaSenha = findViewById(R.id.EDNovaSenha);
        EdConfirmeSenha = findViewById(R.id.EdConfirmeSenha);
        InputLayout_3 = findViewById(R.id.InputLayout_3);

        EdrespostaSecreta = findViewById(R.id.EdrespostaSecreta);
        //preferir deixar nullo
        EdrespostaSecreta.setText(null);

        checkBox = findViewById(R.id.CBresposta);
        EDsenhaAntiga.requestFocus();

        //mostrar o teclado
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        TeclaEnter();



    }//onCreate



    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), ActivitySettings.class);
        intent.putExtra("controle",1);
        startActivity(intent);
        finish();


    }//onBackPressed




    @Override
    public void onStop() {
        if (DAO.verificaControle(this)){//verifica se a senha foi colocada
            finish();
        }


        super.onStop();
    }//onStop



    @Override
    public void onPause() {

        if (DAO.verificaControle(this)){//verifica se a senha foi colocada
            finish();
        }



        super.onPause();
    }//onPause





    //Tecla enter
    //se o botão enter for confirmado a função de concluir será acionado
    private void TeclaEnter() {
        EdConfirmeSenha.setOnEditorActionListener(new TextView.OnEditorActionListener() {//quando a tecla enter "go" for clicada
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_GO) {

                    handled=true;

                    AlteraSenha(new View(getApplicationContext()));//chama a função de concluir registro

                }//actionId

                return handled;
            }
        });

    }//TeclaEnter




    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
























    public void AlteraSenha(View view) {

        //pegando os valores digitados
        String senhaAntiga = EDsenhaAntiga.getText().toString();
        String senhaNova = EDNovaSenha.getText().toString();
        String senhaConfimada = EdConfirmeSenha.getText().toString();
        String respostaSecreta = EdrespostaSecreta.getText().toString();


        //verificar se a senha antiga está rigth
        if(VerificaSenha(senhaAntiga)){
            EDsenhaAntiga.setError(null);


            //verificar se está correto a confimação da senha
            if(senhaNova.equals(senhaConfimada)){
                EdConfirmeSenha.setError(null);

                //verifica se a senha nova possui o tamanhoo mínimo
                if(senhaConfimada.length()>=8){
                    EDNovaSenha.setError(null);


                    //verificar se o checkox está maracdo para alterar a resposta secreta
                    if(checkBox.isChecked()){
                        //verificar se a respota secreta não está vazia
                        if(respostaSecreta.length()>0){
                            EdrespostaSecreta.setError(null);

                            //se alterar no banco
                            if(AlterarSenhaBD(senhaConfimada,respostaSecreta)){
                                Toast.makeText(getApplicationContext(),R.string.senha_alterada_sucesso, Toast.LENGTH_SHORT).show();


                                //sair para a tela de configurações
                                SairTela(new View(getApplicationContext()));



                            }else{

                                Toast.makeText(getApplicationContext(),R.string.nao_foi_possivel_alterar, Toast.LENGTH_SHORT).show();
                            }
                        }else{

                            EdrespostaSecreta.setError(getString(R.string.reposta_secreta_obrigatoria));//mensagem resposta obrigatória
                        }

                    }//checkbox
                    else {


                        //se alterar no banco
                        if(AlterarSenhaBD(senhaConfimada,null)){
                            Toast.makeText(getApplicationContext(),R.string.senha_alterada_sucesso, Toast.LENGTH_SHORT).show();


                            //sair para a tela de configurações
                            SairTela(new View(getApplicationContext()));



                        }else{

                            Toast.makeText(getApplicationContext(),R.string.nao_foi_possivel_alterar, Toast.LENGTH_SHORT).show();
                        }




                    }//checkbox

                }//length senhanova
                else{

                    EDNovaSenha.setError(getString(R.string.minimo_oito_caracteres));//mensagem senha deve conter minimo 8 caracteres
                }
            }//senha nova e confirmacao

            else{

                EdConfirmeSenha.setError(getString(R.string.senha_nao_confere));//mensagem senha nao confere
            }

        }//verificar senha antiga
        else {

            EDsenhaAntiga.setError(getString(R.string.senha_atual_incorreta));//mensagem senha atual incorreta
        }



    }//AlteraSenha








        //verificar se a senha antige confere com a senha registrada no login
        public boolean VerificaSenha(String senhaAntiga){
        //variavel
        String senha="";

        //conectar
        db = banco.getWritableDatabase();

        //select
        Cursor cursor = db.query("usuario",
                new String[]{"senha"},
                null,
                null,
                null,
                null,
                null);

        if(cursor!=null){
            cursor.moveToFirst();
        }

        //verificar a quantidade de senha no banco
        if(cursor.getCount()>0){

            String senhaCrip = cursor.getString(cursor.getColumnIndexOrThrow("senha"));

            try {

                senha = banco.DesCripotografar(senhaCrip);



            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(),R.string.falha_verificar_senha, Toast.LENGTH_SHORT).show();
                cursor.close();
                db.close();
                return false;
            }


        }

        cursor.close();
        db.close();

        return (senhaAntiga.equals(senha));//true se a senha digitada confere com a registrada

    }//VerificaSenha









           //Pegar a Pergunta e a Resposta
        private void GetPerguntaResposta(){

            //conectar
            db = banco.getWritableDatabase();

            //select
            Cursor cursor = db.query("usuario",
                    new String[]{"pergunta","resposta"},
                    null,
                    null,
                    null,
                    null,
                    null);

            if(cursor!=null){
                cursor.moveToFirst();
            }

            //verificar a quantidade de senha no banco
            if(cursor.getCount()>0){


                try {

                    String pergunta = cursor.getString(cursor.getColumnIndexOrThrow("pergunta"));
                    String resposta = cursor.getString(cursor.getColumnIndexOrThrow("resposta"));

                    InputLayout_3.setHint(pergunta);
                    EdrespostaSecreta.setEnabled(true);
                    EdrespostaSecreta.setHint(banco.DesCripotografar(resposta));

                } catch (Exception e) {
                    e.printStackTrace();

                    Toast.makeText(getApplicationContext(), R.string.falha_ao_conectar_banco, Toast.LENGTH_SHORT).show();

                }


             }

            cursor.close();
            db.close();


        }//GetPerguntaResposta








    private boolean AlterarSenhaBD(String senha, String resposta) {


        db = banco.getWritableDatabase();

        //Segurança
        String senhaC = banco.Cripotografar(senha);
        String respostaC = banco.Cripotografar(resposta);

        ContentValues valores = new ContentValues();

        //inserir resposta se estiver criado
        if (respostaC!=null){
            valores.put("senha", senhaC);
            valores.put("resposta",respostaC);
        }

        valores.put("senha", senhaC);


        //dados a serem atualizados
        int linha = db.update("usuario", valores, "id + 1", null);

        db.close();


        //verificar se entrou os dados
        return (linha != -1);

    }//AlterarSenhaBD










    public void SairTela(View view){
       //sair de tela
        startActivity(new Intent(getApplicationContext(),ActivitySettings.class));
        finish();
    }//SairTela




    public void AlterarResposta(View view){

        //verificar se o checkbox está marcado
        if (checkBox.isChecked()){


            //verificar antes a senha atual para poder alterar a resposta
            if (VerificaSenha(EDsenhaAntiga.getText().toString())){


                InputLayout_3.setVisibility(view.VISIBLE);

                //pegar a pergunta e a resposta no BD
                GetPerguntaResposta();

                InputLayout_3.requestFocus();
            }else {

                Toast.makeText(ActivityAlterarSenha.this,"Digite a senha atual corretamente", Toast.LENGTH_LONG).show();
            }

        }else {

            InputLayout_3.setVisibility(view.INVISIBLE);

            EdrespostaSecreta.setText(null);
        }

    }//alterarresposta


}//class
