/*
 * Shows a table of recorded access attempts read from the acesso table. onCreate builds a header
 * row with init. When DAO.ACESSO is nonzero, PreencheTable walks the rows in reverse cursor order,
 * converts each date, packs the row into an Acesso holder and passes it to PreencherDadosTabela.
 * That method appends one striped TableRow with the decrypted password and an allowed or denied
 * label. Back returns to ActivitySettings, and pausing or stopping closes the screen when
 * DAO.verificaControle returns true.
 */
package com.garvirel.alo.salvesenha;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class Activity_Acesso extends AppCompatActivity {

    /**
     * Table that init fills with the header and PreencherDadosTabela appends to, so init must run
     * before any data row is added.
     */
    private TableLayout stk;
    /**
     * Assigned in PreencheTable and reused by PreencherDadosTabela to decrypt each password, so
     * rows can only be added after PreencheTable has set it.
     */
    private CriarBanco banco;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__acesso);
        setTitle(getString(R.string.relatorio_acessos));
        init();
        if (DAO.ACESSO != 0) {
            PreencheTable();
        }
    }

    @Override
    public void onBackPressed() {
        Intent iniciarTelaUsuario = new Intent(getApplicationContext(), ActivitySettings.class);
        iniciarTelaUsuario.putExtra("controle", 1);
        startActivity(iniciarTelaUsuario);
        finish();
    }

    @Override
    public void onStop() {
        if (DAO.verificaControle(this)) {
            finish();
        }
        super.onStop();
    }

    @Override
    public void onPause() {
        if (DAO.verificaControle(this)) {
            finish();
        }
        super.onPause();
    }

    /**
     * Per-row value holder for one table row; ID is static, so setID on any instance changes what
     * every instance returns.
     */
    static class Acesso {
        private static String ID;
        private int Acess;
        private String Hora;
        private String Data;
        private String Senha;

        private int versao;

        String getSenha() {
            return Senha;
        }

        void setSenha(String senha) {
            Senha = senha;
        }

        int getAcess() {
            return Acess;
        }

        void setAcess(int acess) {
            Acess = acess;
        }

        String getHora() {
            return Hora;
        }

        void setHora(String hora) {
            Hora = hora;
        }

        String getData() {
            return Data;
        }

        void setData(String data) {
            Data = data;
        }

        String getID() {
            return ID;
        }

        void setID(String ID) {
            Acesso.ID = ID;
        }

        int getVersao() {
            return versao;
        }

        void setVersao(int versao) {
            this.versao = versao;
        }
    }

    private void init() {
        if (stk != null) {
            stk = null;
        }
        stk = findViewById(R.id.table_main);
        // Header row with four centered white cells in the same column order the data rows use:
        // date, time, password, access.
        TableRow tbrow0 = new TableRow(this);
        //DATA
        TextView textView1 = new TextView(this);
        textView1.setText("DATA ");
        // getDimension already returns pixels, so the size is applied without scaling again.
        textView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sizeVinteSP));
        textView1.setTextColor(Color.WHITE);
        textView1.setGravity(Gravity.CENTER);
        tbrow0.addView(textView1);
        //HORA
        TextView textView2 = new TextView(this);
        textView2.setText("HORA ");
        textView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sizeVinteSP));
        textView2.setTextColor(Color.WHITE);
        textView2.setGravity(Gravity.CENTER);
        tbrow0.addView(textView2);
        //SENHA
        TextView textView3 = new TextView(this);
        textView3.setText("SENHA ");
        textView3.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sizeVinteSP));
        textView3.setTextColor(Color.WHITE);
        textView3.setGravity(Gravity.CENTER);
        tbrow0.addView(textView3);
        //ACESSO
        TextView textView4 = new TextView(this);
        textView4.setText("ACESSO ");
        textView4.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sizeVinteSP));
        textView4.setTextColor(Color.WHITE);
        textView4.setGravity(Gravity.CENTER);
        tbrow0.addView(textView4);
        stk.addView(tbrow0);
        stk.setGravity(Gravity.CENTER);
    }

    private void PreencheTable() {
        String[] colunas = new String[]{"id", "data", "hora", "senha", "acess"};
        banco = new CriarBanco(getApplicationContext());

        SQLiteDatabase dadosBanco = banco.getReadableDatabase();
        Cursor cursor = dadosBanco.query("acesso", colunas, null, null, null, null, null);

        if (cursor != null) {

            // Starting at moveToLast and stepping with moveToPrevious shows the rows in the
            // reverse of the order the unsorted query returns them; an empty table makes
            // moveToLast false and leaves only the header.
            if (cursor.moveToLast()) {

                int contador = 0;

                do {

                    String Data, Hora, Senha;
                    int Acesso;

                    Acesso ac = new Acesso();
                    Data = cursor.getString(cursor.getColumnIndexOrThrow("data"));
                    Data = ConvertDate(Data);
                    ac.setData(Data);
                    Hora = cursor.getString(cursor.getColumnIndexOrThrow("hora"));
                    ac.setHora(Hora);
                    Senha = cursor.getString(cursor.getColumnIndexOrThrow("senha"));
                    ac.setSenha(Senha);
                    Acesso = cursor.getInt(cursor.getColumnIndexOrThrow("acess"));
                    ac.setAcess(Acesso);

                    // contador is incremented before use, so the first data row gets 1 and the
                    // second 2, which alternates the two cell backgrounds row by row.
                    ++contador;
                    PreencherDadosTabela(ac, contador);

                } while (cursor.moveToPrevious());
            }
            cursor.close();
        }
        dadosBanco.close();
    }

    /**
     * Reorders a yy/MM/dd string into dd/MM/yy using the device locale; if parsing throws
     * ParseException the trace is printed and null is returned.
     */
    private String ConvertDate(String data) {

        DateFormat inFormat = new SimpleDateFormat("yy/MM/dd", Locale.getDefault());
        DateFormat outFormat = new SimpleDateFormat("dd/MM/yy", Locale.getDefault());

        String newData = null;

        try {
            newData = outFormat.format(inFormat.parse(data));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return newData;
    }

    private void PreencherDadosTabela(Acesso ac, int contador) {

        // One background is shared by all four cells so the whole row carries the same stripe.
        int corDaCelula;

        if (contador % 2 == 0) {
            corDaCelula = R.drawable.contornofino1;//par
        } else {
            corDaCelula = R.drawable.contornofino2;//impar
        }

        TableRow tbrow = new TableRow(this);
        TextView Data = new TextView(this);
        Data.setText(String.format(" %s ", ac.getData()));
        Data.setBackgroundResource(corDaCelula);
        Data.setTextColor(Color.BLACK);
        Data.setGravity(Gravity.CENTER);
        Data.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sizeText));
        Data.setClickable(true);
        tbrow.addView(Data);

        TextView Hora = new TextView(this);
        Hora.setText(String.format(" %s ", ac.getHora()));
        Hora.setTextColor(Color.BLACK);
        Hora.setBackgroundResource(corDaCelula);
        Hora.setGravity(Gravity.CENTER);
        Hora.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sizeText));
        tbrow.addView(Hora);

        TextView Senha = new TextView(this);

        String str = ac.getSenha();
        // Any decryption failure is caught, so the user sees a toast and the cell keeps the stored
        // value, and one bad row does not stop the rest of the table from filling.
        try {
            str = banco.DesCripotografar(str);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Falha interna", Toast.LENGTH_SHORT).show();
        }

        Senha.setText(MessageFormat.format(" {0} ", str));
        Senha.setTextColor(Color.BLACK);
        Senha.setBackgroundResource(corDaCelula);
        Senha.setGravity(Gravity.CENTER);
        Senha.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sizeText));
        tbrow.addView(Senha);


        TextView Acesso = new TextView(this);

        // Any nonzero acess value is shown as allowed in black; only 0 is shown as denied in red.
        if (ac.getAcess() != 0) {
            Acesso.setText("Permitido");
            Acesso.setTextColor(Color.BLACK);
        } else {
            Acesso.setText("Negado");
            Acesso.setTextColor(Color.RED);
        }
        Acesso.setBackgroundResource(corDaCelula);

        Acesso.setGravity(Gravity.CENTER);
        Acesso.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sizeText));
        tbrow.addView(Acesso);

        stk.addView(tbrow);
    }

}
