/*
 * Backup screen that copies the app's SQLite database file to and from the app's external files
 * folder and also tells the platform backup service that data changed. onCreate opens the database
 * for reading, wires the export and import buttons and loads a banner ad; the import path closes
 * that shared handle before overwriting its file. processoBackup builds a colored status log from
 * one StringBuilder and two matching lists of lengths and colors. The ControleSairApp flag decides
 * whether onPause and onStop may finish the screen once DAO.verificaControle agrees; export and
 * the permission request clear it so the screen survives a system dialog.
 */
package com.garvirel.alo.salvesenha;

import android.Manifest;
import android.app.Dialog;
import android.app.backup.BackupManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.DriveFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ActivityBackupCopy extends AppCompatActivity {

    Button BTexportarDrive, BTimportarDrive;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Request code passed with the document picker in ListArquivos, so its result can be told
     * apart from other results.
     */
    private static int CREATE_REQUEST_CODE = 40;
    private final static int OPEN_REQUEST_CODE = 41;
    private final static int SAVE_REQUEST_CODE = 42;
    private static final String TAG = "MainActivity";
    public DriveFile file;
    private int TipoOperacao = -1;
    private String type = "text/csv";
    /**
     * Fixed file name used by both export and import, so each export replaces the previous copy
     * and import always reads that same file.
     */
    private String filename = "_Salve_Senha_Bkp.csv";

    //Mostrar em tela
    private TextView TVconect;

    //CopyBD
    private CriarBanco banco;
    /**
     * Last part of the path of the file copied under the app's databases folder.
     */
    private static final String DATABASE_NAME = "salvasenha";
    private SQLiteDatabase db;
    /**
     * Set by the TelaOpcSenha dialog: true when the current password is chosen, false when the one
     * in the backup is chosen.
     */
    private boolean opcSenha;
    /**
     * When false, pausing or stopping never finishes this screen; it starts as the result of
     * DAO.verificaControle at the end of onCreate.
     */
    private boolean ControleSairApp;
    private LinearLayout layoutText;
    private StringBuilder stringBuilder;
    /**
     * Entry i holds the length of the i-th message added to stringBuilder, and ContColor entry i
     * its color, so both lists always grow together.
     */
    private List<Integer> ContString;
    private List<Integer> ContColor;
    private Spannable sText;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup);
        setTitle("Backup");

        BTexportarDrive = findViewById(R.id.BTexportarDrive);
        BTimportarDrive = findViewById(R.id.BTImportarDrive);
        layoutText = findViewById(R.id.layoutText);
        TVconect = findViewById(R.id.TVconect);
        banco = new CriarBanco(this);
        stringBuilder = new StringBuilder();
        ContString = new ArrayList<>();
        ContColor = new ArrayList<>();

        //BancoDados
        db = banco.getReadableDatabase();
        mAdView = findViewById(R.id.anuncioBaneB);


        exportDB();
        Importar();
        anuncio();

        //verificar o controle de tela
        ControleSairApp = DAO.verificaControle(this);

    }//OnCreate


    public void anuncio(){//anuncios

        try {

            //Criar AddRequest
            AdRequest adRequest = new AdRequest.Builder().build();
            //carregar o ad
            this.mAdView.loadAd(adRequest);

            //iniciar o ad
            MobileAds.initialize(this);


        }catch (Exception e){
            e.printStackTrace();

        }
    }//anuncio




    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), ActivitySettings.class);
        intent.putExtra("controle",1);
        startActivity(intent);
        finish();


    }

    @Override
    public void onStop() {
        // Only when leaving is allowed and the password check in DAO says so does the screen close
        // itself.
        if (ControleSairApp)//se for true pode ir ver a senha
            if (DAO.verificaControle(this)){//verifica se a senha foi colocada
                finish();
            }
        // Drops the client reference every time the screen stops.
        mGoogleApiClient = null;
        super.onStop();
    }




    @Override
    public void onResume() {

        super.onResume();

         }

    @Override
    public void onPause() {
        // Same two-step check as onStop, so a pause while a permission dialog is up does not close
        // the screen.
        if (ControleSairApp)//se for true pode ir ver a senha
            if (DAO.verificaControle(this)){//verifica se a senha foi colocada
                finish();
            }
        super.onPause();
    }
///////////////////////////////////////////////////////////////////////////////////////








    //Importar
    public void Importar() {
        BTimportarDrive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Importar
                GetPermissão(); //Pegar permissão
                importDB();//import

            }
        });

    }

    //Exportar
    public void exportDB() {

        BTexportarDrive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    // Platform backup is asked for first; the local copy then catches its own
                    // errors and shows its own toast.
                    backupNuvem();
                    exportDBLocal();

                    //atualizar a textview
                    TVconect.setText(null);
                    // Resets the colored log so the next messages start from position zero; the
                    // two lists must be cleared with the builder or the span offsets drift.
                    stringBuilder = null;
                    stringBuilder = new StringBuilder();
                    ContString.clear();
                    ContColor.clear();
                    sText = null;


                    //pedir permição se não estiver habilitada (uma vez)
                    GetPermissão();


                    //não pode sair
                    ControleSairApp=false;


                }catch (Exception e){

                    // Only reached if a step outside exportDBLocal throws; leaving is allowed
                    // again and a red line is added to the log.
                    ControleSairApp=true;
                    processoBackup(getString(R.string.falhou),Color.RED);
                }



            }
        });

    }//exportDB




    //Função TextView info
    private void processoBackup(String texto, int cor) {

        layoutText.setVisibility(View.VISIBLE);

        // Each message goes on its own line, which is why every later span is shifted by one per
        // earlier newline.
        stringBuilder.append(texto.trim());


        stringBuilder.append("\n");

        ContString.add(texto.length());
        ContColor.add(cor);

        sText = new SpannableString(stringBuilder);
        int contAtual = 0;

        for (int c = 0; c < ContString.size(); c++) {

            contAtual += ContString.get(c);

            //colorir
            if (c == 0) {
                sText.setSpan(new ForegroundColorSpan(ContColor.get(c)), 0, ContString.get(c), 0);

            } else {
                // Example: after "OK" (length 2) and then "Falhou" (length 6), contAtual is 8 and
                // c is 1, so the span runs from 8-6+1=3 to 9, exactly "Falhou" in "OK\nFalhou\n".
                sText.setSpan(new ForegroundColorSpan(ContColor.get(c)), (contAtual - ContString.get(c)) + c, contAtual + c, 0);
            }

        }

        TVconect.setText(sText);



    }






    private String GetData(){

        //Pegar a data para o nome do arquivo
        Date agora = new Date();

        // Gives the day, month and year as eight digits with no separators.
        SimpleDateFormat formatarDataHora = new SimpleDateFormat("ddMMyyyy", Locale.getDefault());

        return formatarDataHora.format(agora);
    }







    private void TelaOpcSenha(){

        // Leaving is blocked while the dialog is open; a button only records the choice in
        // opcSenha and closes the dialog.
        ControleSairApp = false;

        //criar dialog
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.escolha_senha);


        //elementos do layout
        Button BtSenhaAtual = dialog.findViewById(R.id.BtSenhaAtual);
        Button BtSenhaBackup = dialog.findViewById(R.id.BtSenhaBackup);


        //ouvintes
        BtSenhaAtual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                opcSenha = true;
                dialog.dismiss();
            }
        });

        BtSenhaBackup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                opcSenha = false;
                dialog.dismiss();
            }
        });

        //mostrar o dialog
        dialog.show();


    }//TelaOpcSenha




        //Escolher o arquivo
    private void ListArquivos(){


        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);

        // Filter to only show results that can be "opened", such as
        // a file (as opposed to a list of contacts or timezones)
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        // Filter to show only csv files.
        intent.setType(type);

        // The picker is limited by type to files of "text/csv".
        startActivityForResult(intent, CREATE_REQUEST_CODE);


    }//ListArquivos





    //Backup
    private void backupNuvem(){

        //backup nuvem
        BackupManager backupManager = new BackupManager(ActivityBackupCopy.this);
        // Only marks the app's data as changed; the platform decides when the backup runs.
        backupManager.dataChanged();


    }//backupNuvem






    // Exporta
    private void exportDBLocal() {


        try {

            //Parametros
            File sd = getExternalFilesDir(null);
            // The source path is built from the data directory plus the package name and
            // DATABASE_NAME.
            File data = Environment.getDataDirectory().getAbsoluteFile();


            // If the folder can't be written nothing is copied and no message is shown; a null
            // folder throws and shows the failure toast instead.
            if (sd.canWrite()) {

                String currentDBPath = "/data/" + "com.garvirel.alo.salvesenha"
                        + "/databases/" + DATABASE_NAME ;

                String backupDBPath= filename;

                File currentDB = new File(data, currentDBPath);
                File backupDB = new File(sd, backupDBPath);

                FileChannel src = new FileInputStream(currentDB).getChannel();
                FileChannel dst = new FileOutputStream(backupDB).getChannel();
                // Copies the whole file in one call from position 0 to the size of the source.
                dst.transferFrom(src, 0, src.size());

                src.close();
                dst.close();

                Toast.makeText(getApplicationContext(),"Backup com sucesso!",Toast.LENGTH_SHORT).show();
            }


        } catch (Exception e) {
            Toast.makeText(getApplicationContext(),"Backup Falhou!",Toast.LENGTH_SHORT).show();

        }



    }








    //importar
    private void importDB() {

        try {

            //Parametros
            File sd = getExternalFilesDir(null);
            File data = Environment.getDataDirectory();


            // Same paths as the export with source and target swapped: the file in the external
            // folder overwrites the live database.
            if (sd.canWrite()) {

                String backupDBPath = filename;
                String currentDBPath = "/data/" + "com.garvirel.alo.salvesenha"
                        + "/databases/" + DATABASE_NAME ;


                File currentDB = new File(data, currentDBPath);
                File backupDB = new File(sd, backupDBPath);

                // fecha o banco aberto no onCreate antes de sobrescrever o arquivo
                db.close();
                FileChannel src = new FileInputStream(backupDB).getChannel();
                FileChannel dst = new FileOutputStream(currentDB).getChannel();
                dst.transferFrom(src, 0, src.size());

                src.close();
                dst.close();

                Toast.makeText(getApplicationContext(),"Importação com sucesso!", Toast.LENGTH_SHORT).show();
            }


        } catch (Exception e) {
            Toast.makeText(getApplicationContext(),"Importação Falhou!", Toast.LENGTH_SHORT).show();
        }




    }








    private void sairActyvit(){
        //Sair da tela
        startActivity(new Intent(getApplicationContext(),MainActivity.class));
        finish();
    }










    //Permissões
    //permissão de gravar na sd
    private void GetPermissão() {

        //não pode sair da activy para não perder a permissão
        ControleSairApp = false;

       //VErficar a permição
        int permissionCheck = ContextCompat.checkSelfPermission(ActivityBackupCopy.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The request is made only when the permission is missing and no rationale should be
        // shown; with request code 1, any answer arrives after this method returns.
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {

            if (!ActivityCompat.shouldShowRequestPermissionRationale(ActivityBackupCopy.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                ActivityCompat.requestPermissions(ActivityBackupCopy.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1);
            }
        }




    }//GetPermissão

}//class
