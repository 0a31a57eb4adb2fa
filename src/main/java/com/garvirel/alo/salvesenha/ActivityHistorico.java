/*
 * Lists rows of the historico table in a vertical RecyclerView for the account this screen was
 * opened with. onCreate copies the launching Intent's extras into fields. When DAO.ACESSO is
 * nonzero, it loads the rows whose FKid matches the received id, binds them and wires a button
 * that reloads every history row. Both loaders refill the paired listServico and listDatas,
 * decrypting each stored password through CriarBanco, and PreencherAdapter hands them to
 * AdapeterRecycleView or shows a placeholder layout when empty. Back sends the received fields to
 * ActivityDados, and pausing or stopping closes the screen when DAO.verificaControle returns true.
 */
package com.garvirel.alo.salvesenha;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ActivityHistorico extends AppCompatActivity {

    /**
     * listServico and listDatas are index-paired: entry i of each comes from the same cursor row,
     * and the adapter reads both at the same position.
     */
    private List<Servico> listServico;
    private List<DAO> listDatas;
    private int Id;
    private CriarBanco banco;
    private SQLiteDatabase db;
    private Cursor cursor;
    private String conta;
    private String usuario;
    private String senha;
    private String url;
    private String nota;
    private String detalhe;
    List<String> spinerDados;
    List<Integer> FKids;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_historico);
        setTitle(getString(R.string.historico));

        spinerDados = new ArrayList<>();
        spinerDados.add("");
        spinerDados.add("Todos");

        listServico = new ArrayList<>();
        listDatas = new ArrayList<>();

        FKids = new ArrayList<>();
        FKids.add(0);

        // banco must exist before Intent() runs, because Intent() encrypts the received password
        // through it.
        banco = new CriarBanco(this);
        db = banco.getReadableDatabase();

        Intent();
        // With DAO.ACESSO at zero nothing is loaded and the search button is never wired, so the
        // screen keeps the state set in its layout.
        if (DAO.ACESSO != 0) {
            PreencheListaFiltrada(Id);
            PreencherAdapter();
            BuscarHistorico();
        }








    }






    @Override

    public void onBackPressed() {
        // Sends back the fields captured at start; senha holds the value Intent() encrypted, not
        // the plain extra that arrived.
        Intent iniciarTelaDados = new Intent(getApplicationContext(), ActivityDados.class);
        iniciarTelaDados.putExtra("id", Id);
        iniciarTelaDados.putExtra("conta", conta);
        iniciarTelaDados.putExtra("user", usuario);
        iniciarTelaDados.putExtra("pass", senha);
        iniciarTelaDados.putExtra("url", url);
        iniciarTelaDados.putExtra("nota", nota);
        iniciarTelaDados.putExtra("detalhe",detalhe);
        iniciarTelaDados.putExtra("tipo", 1);

        startActivity(iniciarTelaDados);
        finish();
    }


    @Override
    public void onStop() {
        // Calling finish before super.onStop closes this screen whenever DAO.verificaControle
        // reports true while it is being stopped; onPause does the same on pause.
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

    //busco um reciclerview da lista que tem todos os registros do banco, verifico se tem vazia e passo para o reciclerview a responsabilidade por mostrar os dados
    //na tela  ou qual o metodo responsavel por mostrar dados ao usuario
    private void PreencherAdapter() {

        RecyclerView recyclerView = findViewById(R.id.recicleView);
        LinearLayout VisualiLinearLayout = findViewById(R.id.linerLayout4);

        if (!listServico.isEmpty()) {
            VisualiLinearLayout.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            // A new adapter is built on every call, so refilling the lists and calling this method
            // again is what refreshes the screen.
            AdapeterRecycleView adapeterRecycleView = new AdapeterRecycleView(this, listServico,listDatas);
            recyclerView.setAdapter(adapeterRecycleView);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        } else {
            recyclerView.setVisibility(View.INVISIBLE);
            VisualiLinearLayout.setVisibility(View.VISIBLE);

        }

    }

    public void BuscarHistorico() {
        Button buscarFiltro = findViewById(R.id.BTbuscarHistorico);
        buscarFiltro.setOnClickListener(v -> {
            // Unlike the load in onCreate, this query has no FKid filter, so it shows the history
            // of every account in ascending dataAlteracao order.
            String sql = "select * from historico  ORDER BY dataAlteracao ";

            GetList(sql);
            PreencherAdapter();

            // The toast is checked after the refresh, so an empty result both shows the
            // placeholder layout and tells the user nothing was found.
            if (listServico.isEmpty()) {
                Toast.makeText(getApplicationContext(), R.string.nenhum_registro, Toast.LENGTH_SHORT).show();
            }



        });
    }

    public void GetList(String sql) {
        Servico servico;
        DAO dados;
        Log.d("PreencheLista   ", "PreencheLista");

        // Both lists are emptied first so repeated button clicks replace the rows instead of
        // appending duplicates.
        if (!listServico.isEmpty()) {
            listServico.clear();
        }
        listDatas.clear();

        db = banco.getReadableDatabase();
        cursor = db.rawQuery(sql, null);

        if (cursor != null) {
            // moveToFirst is paired with the getCount check so the do-while reads rows only when
            // one exists; an empty result goes straight to close.
            cursor.moveToFirst();
            db.close();

            if (cursor.getCount() > 0) {

                do {

                    servico = new Servico();
                    dados = new DAO();

                    servico.setId(cursor.getInt(cursor.getColumnIndexOrThrow("FKid")));
                    servico.setServico(cursor.getString(cursor.getColumnIndexOrThrow("conta")));
                    servico.setUsuario(cursor.getString(cursor.getColumnIndexOrThrow("user")));
                    servico.setDetalhe(cursor.getString(cursor.getColumnIndexOrThrow("detalhe")));
                    String pass = cursor.getString(cursor.getColumnIndexOrThrow("pass"));

                    // Passwords are stored encrypted; each one is decrypted before it reaches the
                    // list and therefore the screen.
                    pass = banco.DesCripotografar(pass);

                    servico.setSenha(pass);
                    servico.setUrl(cursor.getString(cursor.getColumnIndexOrThrow("url")));
                    dados.setDataAlteracao(cursor.getString(cursor.getColumnIndexOrThrow("dataAlteracao")));
                    listServico.add(servico);
                    listDatas.add(dados);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
    }


    public void PreencheListaFiltrada(int FKids) {

        Servico servico;
        DAO dados;

        db = banco.getReadableDatabase();

        if (!listServico.isEmpty()) {
            listServico.clear();
        }


        // The id is concatenated into the SQL: with Id 7 the query becomes where FKid = 7, and
        // when no id extra was sent Id is -1.
        String sql = "select * from historico where FKid = " + FKids + " ORDER BY dataAlteracao";
        cursor = db.rawQuery(sql, null);

        if (cursor != null) {
            cursor.moveToFirst();
            db.close();

            if (cursor.getCount() > 0) {

                do {

                    servico = new Servico();

                    dados = new DAO();

                    servico.setId(cursor.getInt(cursor.getColumnIndexOrThrow("FKid")));
                    servico.setServico(cursor.getString(cursor.getColumnIndexOrThrow("conta")));
                    servico.setUsuario(cursor.getString(cursor.getColumnIndexOrThrow("user")));
                    servico.setDetalhe(cursor.getString(cursor.getColumnIndexOrThrow("detalhe")));
                    String pass = cursor.getString(cursor.getColumnIndexOrThrow("pass"));

                    pass = banco.DesCripotografar(pass);

                    servico.setSenha(pass);




                    servico.setUrl(cursor.getString(cursor.getColumnIndexOrThrow("url")));
                    dados.setDataAlteracao(cursor.getString(cursor.getColumnIndexOrThrow("dataAlteracao")));
                    listServico.add(servico);
                    listDatas.add(dados);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

    }

    /**
     * Copies the launching Intent's extras into fields so onBackPressed can send them back; the
     * password is kept in encrypted form, and Id falls back to -1 when the id extra is absent.
     */
    private void Intent() {

        Intent ITrecebeDados = getIntent();

        conta = ITrecebeDados.getStringExtra("conta");
        usuario = ITrecebeDados.getStringExtra("user");
        url = ITrecebeDados.getStringExtra("url");
        senha = ITrecebeDados.getStringExtra("pass");

        senha = banco.Cripotografar(senha);
        nota = ITrecebeDados.getStringExtra("nota");
        detalhe = ITrecebeDados.getStringExtra("detalhe");
        Id = ITrecebeDados.getIntExtra("id", -1);


    }

}
